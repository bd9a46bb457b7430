/*
 * Shows a full-screen, non-cancelable form that takes a name and an identity card number and
 * checks them with IdCardUtil. On success it sends the birth date and gender derived from the
 * number, AES-encrypted, to UserInfoService, and stores the name and number in preferences.
 * onViewCreated reads the same two preference keys that onClick writes, so once a submission is
 * stored the form reopens filled in and locked, with submit disabled. Closing the dialog ends the
 * process when the isExit flag is set; the flag travels through newInstance and is restored in
 * onCreate.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.UserInfoService;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;
import com.daltedex.module_idiomhero.utils.TypefaceManager;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameAuthDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Views bound in onViewCreated; they stay null until it runs.
     */
    private EditText etName;
    private EditText etNum;
    private ImageView ivSubmit;
    private ImageView ivClose;
    // 关闭弹窗时是否退出应用
    private boolean isExit;

    /**
     * The flag is kept in the arguments too, so an instance recreated by the system keeps it.
     */
    public static RealNameAuthDialog newInstance(boolean isExit) {
        RealNameAuthDialog dialog = new RealNameAuthDialog();
        dialog.isExit = isExit;
        Bundle args = new Bundle();
        args.putBoolean("is_exit", isExit);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean returns false when the key is absent, so an instance built without
            // newInstance never exits on close.
            isExit = getArguments().getBoolean("is_exit");
        }
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // With cancel turned off, back presses and outside taps are ignored, so only the close and
        // submit buttons dismiss the dialog.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_real_name_auth, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSubmit = view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);
        etName = view.findViewById(R.id.et_name);
        etNum = view.findViewById(R.id.et_num);
        etName.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        etNum.setTypeface(TypefaceManager.getInstance().getHanTypeface());
        etName.setIncludeFontPadding(false);
        etNum.setIncludeFontPadding(false);
        TextView desc = view.findViewById(R.id.tv_desc_tip);
        desc.setText(Html.fromHtml(getString(R.string.idiom_auth_tips)));

        String name = PrefUtil.getKeyString("global_real_name", "");
        String num = PrefUtil.getKeyString("global_identity_card", "");
        // Only the stored name decides the locked state; the number is shown as stored, even when
        // it is empty.
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
            etName.setEnabled(false);
            etNum.setText(num);
            etNum.setEnabled(false);
            ivSubmit.setImageResource(R.drawable.idiom_submit_unable_btn);
            ivSubmit.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_fangchenmi", "show_auth_dialog");
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference rather than by id.
        if (ivSubmit == v) {
            StatRecorder.recordEvent("path_fangchenmi", "click_auth_dialog_submit");
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();
            // The fill-in message appears only when both fields are empty; with just one empty
            // field, control falls through to the IdCardUtil checks.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请填写身份证信息");
            } else if (!IdCardUtil.checkName(name) || !IdCardUtil.isIdCard(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请输入正确的身份证信息");
            } else {
                StatRecorder.recordEvent("path_fangchenmi", "click_auth_dialog_submit_success");
                // The upload runs asynchronously, and the values are stored and the dialog
                // dismissed at once, so the form is locked next time whatever the server answers.
                uploadUserInfo(num);
                PrefUtil.setKey("global_real_name", name);
                PrefUtil.setKey("global_identity_card", num);
                dismissAllowingStateLoss();
            }
        } else if (ivClose == v) {
            StatRecorder.recordEvent("path_fangchenmi", "close_auth_dialog");
            dismissAllowingStateLoss();
            if (isExit) {
                // Exit runs right after the dismiss request and ends the whole process, not just
                // the activity.
                System.exit(0);
            }
        }
    }

    private void uploadUserInfo(String idNum) {
        // The request runs on the IO scheduler and its callbacks run on the main thread; its
        // outcome is only logged, so no caller learns of success or failure.
        NetHandler.createService(UserInfoService.class)
                .uploadUserInfo(AccountUtil.getAuthToken(), getBody(idNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i("word_test","e="+e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null){
                            TLog.i("word_test","baseResponse="+baseResponse);
                        }
                    }
                });
    }

    private String getBody(String idNum) {
        // Only birth date and gender, both derived from the number, go into the body; the number
        // itself is not sent.
        JSONObject body = new JSONObject();
        try {
            body.put("birth", IdCardUtil.getBirthdayByIdCard(idNum));
            body.put("sex", IdCardUtil.getGenderByIdCard(idNum));
        } catch (JSONException e) {
            // If a put throws, the fields added before it stay, and the partial object is still
            // encrypted and sent.
            e.printStackTrace();
        }
        // String.valueOf calls toString on the object, giving its compact JSON text.
        String encryptionData = AesUtil.encrypt(String.valueOf(body));
        TLog.i("word_test", "word1=%s", encryptionData);
        return encryptionData;
    }
}
