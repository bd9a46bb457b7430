/*
 * Shows a full-screen, non-cancelable dialog listing permission descriptions, each as a red dot
 * followed by its text, with a close button and a button to go grant them.
 * showPermissionStatementDialog creates it only while the activity is alive, attaches the
 * ClickCallback and shows it. The layout is built in the constructor, and onCreate then stretches
 * the window to fill the parent. A click on either button reports to the callback through the
 * tracing aspect, and the dialog then dismisses itself.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;

public class PermissionStatementDialog extends Dialog implements View.OnClickListener {
    private ClickCallback mListener;
    private String[] mPermissionList;

    /**
     * When a callback is set, a click on a button calls the matching method before the dialog
     * dismisses. With no callback set, neither method is called.
     */
    public interface ClickCallback {
        void onGoPermission();

        void onClosed();
    }

    public static void showPermissionStatementDialog(Activity activity, String[] permissionList, ClickCallback clickCallback) {
        // Nothing is created or shown when the activity is not alive.
        if (ContextUtil.activityIsAlive(activity)) {
            PermissionStatementDialog permissionStatementDialog = new PermissionStatementDialog(activity, permissionList);
            permissionStatementDialog.setListener(clickCallback);
            permissionStatementDialog.show();
        }
    }

    public PermissionStatementDialog(Context context, String[] permissionList) {
        this(context, 0, permissionList);
    }

    public PermissionStatementDialog(Context context, int themeResId, String[] permissionList) {
        super(context, R.style.dialog_ad);
        // This must be assigned before initDialog, which reads it.
        mPermissionList = permissionList;
        initDialog(context);
    }

    public void setListener(ClickCallback listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            // Without a window the dialog keeps its default size and gravity.
            return;
        }
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void initDialog(Context context) {
        // With a null or empty list, no layout is inflated, no listeners are attached and no show
        // event is recorded, so the dialog has no content view.
        if (mPermissionList == null || mPermissionList.length < 1) {
            return;
        }
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_permission_statement, null);
        setContentView(dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View iv_close = dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        LinearLayout ll_permission_list = dialog.findViewById(R.id.ll_permission_list);
        View iv_go_permission = dialog.findViewById(R.id.iv_go_permission);
        iv_go_permission.setOnClickListener(this);

        // index makes the first row the only one without left padding. With three permissions,
        // rows 1 and 2 are indented 20dp and row 0 is not.
        int index = 0;
        for (String it : mPermissionList) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER);

            View dot = new View(context);
            // Each row is a 10dp square dot followed by the text, with 12dp of padding between
            // them.
            dot.setLayoutParams(new LinearLayout.LayoutParams(DimentionUtil.dp2px(10), DimentionUtil.dp2px(10)));
            dot.setBackgroundResource(R.drawable.shape_red_dot_with_stroke);
            layout.addView(dot);

            TextView tv = new TextView(context);
            tv.setTextSize(13);
            tv.setText(it);
            tv.setTextColor(Color.parseColor("#9D5617"));
            layout.addView(tv);

            tv.setPadding(DimentionUtil.dp2px(12), 0, 0, 0);
            ll_permission_list.addView(layout);
            if (index != 0) {
                layout.setPadding(DimentionUtil.dp2px(20), 0, 0, 0);
            }
            index++;
        }

        // Recorded once per construction, and only when the list is non-empty.
        StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "show_permission_statement_dialog");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private static final JoinPoint.StaticPart onClickJoinPoint;

    static {
        Factory factory = new Factory("PermissionStatementDialog.java", PermissionStatementDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.PermissionStatementDialog", "android.view.View", "v", "", "void"), 115);
    }

    // Click handling is routed through the tracing aspect, which then runs onClick_aroundBody0.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.TracerAspect tracer = com.cloud.autotrack.tracer.aspect.TracerAspect.aspectOf();
        Object[] args = new Object[]{this, v, joinPoint};
        tracer.aroundViewClick(new AjcClosure1(args).linkClosureAndJoinPoint(69648));
    }

    final static void onClick_aroundBody0(PermissionStatementDialog dialog, View v, JoinPoint joinPoint) {
        // With no callback set, any click just dismisses the dialog.
        if (dialog.mListener == null) {
            dialog.dismiss();
            return;
        }
        // Views are matched by id. A click from another view calls neither callback but still
        // dismisses the dialog.
        if (v.getId() == R.id.iv_close) {
            dialog.mListener.onClosed();
        } else if (v.getId() == R.id.iv_go_permission) {
            dialog.mListener.onGoPermission();
        }
        dialog.dismiss();
    }

    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            // Unpacks state in the order onClick packs it: dialog, view, join point.
            Object[] state = this.state;
            PermissionStatementDialog.onClick_aroundBody0((PermissionStatementDialog) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
            return null;
        }
    }
}
