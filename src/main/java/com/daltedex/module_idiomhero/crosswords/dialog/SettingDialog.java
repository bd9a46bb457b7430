/*
 * Presents a full-screen settings dialog with links for privacy, user policy, feedback, identity
 * verification and account removal, plus switches for sound effects and background music.
 * onViewCreated wires the five text links and the close icon to onClick. onClick drops rapid
 * repeat taps through FastClickUtils, then acts on the view id. The switches go to
 * onCheckedChanged, which passes the new state to SoundManager and records it. Their starting
 * positions come from the PLAY_SHORT and PLAY_BGM preferences, which this dialog only reads.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.activity.ClearDataTipsActivity;
import com.daltedex.module_idiomhero.crosswords.view.HanRoundedTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.FastClickUtils;
import com.daltedex.module_idiomhero.utils.FeedbackUtil;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

public class SettingDialog extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Context of the inflated view, set in onViewCreated; it sends the feedback email and starts
     * the data-clearing screen.
     */
    private Context mContext;

    public static SettingDialog getInstance() {
        return new SettingDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close the dialog; only the close icon and the
        // actions that dismiss it do.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = view.getContext();
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        HanRoundedTextView privacy = view.findViewById(R.id.tv_privacy);
        HanRoundedTextView protocol = view.findViewById(R.id.tv_protocol);
        HanRoundedTextView feedback = view.findViewById(R.id.tv_feedback);
        HanRoundedTextView auth = view.findViewById(R.id.tv_auth);
        HanRoundedTextView logoff = view.findViewById(R.id.tv_logoff);
        privacy.setOnClickListener(this);
        protocol.setOnClickListener(this);
        feedback.setOnClickListener(this);
        auth.setOnClickListener(this);
        logoff.setOnClickListener(this);
        addUnderline(privacy);
        addUnderline(protocol);
        addUnderline(feedback);
        addUnderline(auth);
        addUnderline(logoff);
        Switch switchSound = view.findViewById(R.id.switch_sound);
        Switch switchMusic = view.findViewById(R.id.switch_music);
        // Both settings default to on when unset. The listeners are attached after the stored
        // values are shown, so only the user's switches play the click sound and record an event.
        boolean isSwitchBGM = PrefUtil.getKeyBoolean("PLAY_BGM",true);
        boolean isSwitchShort = PrefUtil.getKeyBoolean("PLAY_SHORT",true);
        switchSound.setChecked(isSwitchShort);
        switchMusic.setChecked(isSwitchBGM);
        switchSound.setOnCheckedChangeListener(this);
        switchMusic.setOnCheckedChangeListener(this);
    }

    /**
     * Null views are skipped. setFlags replaces the whole flag set with underline alone, which
     * clears anti-aliasing, so the next call turns it back on.
     */
    private void addUnderline(TextView view) {
        if (view == null) {
            return;
        }
        // 设置下划线
        view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置字体抗锯齿
        view.getPaint().setAntiAlias(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature must be called before the dialog gets its content view, which happens
        // inside super.onActivityCreated, so it runs first and the window styling runs after.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }
        // A transparent background and MATCH_PARENT size let the layout fill the screen, and
        // translucent status lets it draw behind the status bar.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    public void onClick(View v) {
        // The repeat-tap guard covers every button, the close icon included.
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_privacy) {
            // Without a connection, a local link from resources replaces the remote privacy URL;
            // the user policy link has no such fallback.
            if (NetworkUtil.isConnected(getContext())) {
                IdiomHeroEntry.launchWebActivity(IdiomConstants.PRIVACY_URL);
            } else {
                IdiomHeroEntry.launchWebActivity(getContext().getString(R.string.separate_privacy_local_link));
            }
        } else if (id == R.id.tv_protocol) {
            IdiomHeroEntry.launchWebActivity(IdiomConstants.USER_POLICY_URL);
        } else if (id == R.id.tv_feedback) {
            StatRecorder.recordEvent(StatConstants.MATRIX_PATH, "setting_feedback_btn_clk");
            FeedbackUtil.sendEmail(mContext);
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_auth) {
            StatRecorder.recordEvent("path_fangchenmi", "click_setting_show_auth_dialog");
            // Opened with isExit false, so closing the verification dialog returns to the app
            // instead of ending the process. It is shown on the same fragment manager before this
            // dialog is dismissed.
            RealNameAuthDialog.newInstance(false).show(getFragmentManager(), "real name dialog");
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_logoff) {
            StatRecorder.recordEvent(StatConstants.MATRIX_PATH,"click_setting_logout_btn");
            // Unlike feedback and verification, this action leaves the settings dialog open behind
            // the new activity.
            mContext.startActivity(new Intent(mContext,ClearDataTipsActivity.class));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if(id==R.id.switch_sound){
            // The click sound is requested after the new state is applied, so whether it is heard
            // when a switch turns audio off depends on SoundManager.
            SoundManager.getSoundManager().switchShort(isChecked);
            SoundManager.getSoundManager().playClickEnter();
        }else if(id==R.id.switch_music){
            SoundManager.getSoundManager().switchBGM(isChecked);
            SoundManager.getSoundManager().playClickEnter();
        }
        // Each switch records its own event with the value "on" or "off".
        if(id==R.id.switch_sound) {
            StatRecorder.record(StatConstants.MATRIX_PATH,"key_click_sound_switch", isChecked?"on":"off");
        }else if(id==R.id.switch_music){
            StatRecorder.record(StatConstants.MATRIX_PATH,"key_click_music_switch", isChecked?"on":"off");
        }
    }
}
