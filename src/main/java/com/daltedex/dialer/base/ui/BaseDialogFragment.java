/*
 * Dialog fragment base that copes with being created without a dialog, and catches and reports
 * exceptions from the framework's onActivityCreated.
 */
package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set by onActivityCreated to true only when a dialog existed; it is public so subclasses can
     * check it before using getDialog.
     */
    public boolean mActivityCreatedSuc;

    /**
     * requestFeature must run before the window's content is added, so call this early, for
     * example from onCreateView, and only while a dialog exists.
     */
    public void hideTitle(){
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if( window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mActivityCreatedSuc = (getDialog() != null);
        if (!mActivityCreatedSuc) {
            // Turning off showsDialog makes the superclass handle this as an ordinary fragment
            // instead of attaching its view to a dialog that does not exist.
            setShowsDialog(false);
        }
        // Exceptions from super are swallowed. They go to Bugly's CrashReport and are recorded with the class
        // name, and that record needs StatRecorder initialized.
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Map<String, Object> map = new HashMap<>();
            map.put(StatRecorder.PATH_TECH, "BaseDialogFragment_onActivityCreated_crash");
            map.put(StatRecorder.NAME, getClass().getSimpleName());
            StatRecorder.record(StatRecorder.PATH_TECH, map);
        }
    }
}
