/*
 * Inflates a settings panel whose music and sound toggles take their labels and icons from two
 * stored boolean preferences, and turns taps on seven controls into integer option codes for one
 * registered listener. A click only forwards its code: the view never writes the preferences or
 * re-renders a toggle itself, so code in this package must call renderMusicSwitch or
 * renderSoundSwitch after acting on options 0 or 1. Register the listener with setClickListener,
 * because taps made before that are dropped.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.layout.SettingMenuClickListener;

public class SettingMenuView extends RelativeLayout {

    Context mContext;
    private View rootView;

    private GradientColorFontTextView musicSwitch;
    private GradientColorFontTextView soundSwitch;

    private GradientColorFontTextView privacyOpen;
    private GradientColorFontTextView userOpen;

    private GradientColorFontTextView feedback;
    private GradientColorFontTextView realAuth;
    private GradientColorFontTextView logout;
    private SettingMenuClickListener settingMenuClickListener;
    private View settingContainer;

    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        rootView = inflate(mContext, R.layout.view_setting_menu, this);
        musicSwitch = rootView.findViewById(R.id.open_music);
        soundSwitch = rootView.findViewById(R.id.open_sound);
        privacyOpen = rootView.findViewById(R.id.open_privacy);
        userOpen = rootView.findViewById(R.id.open_user);
        feedback = rootView.findViewById(R.id.feedback);
        realAuth = rootView.findViewById(R.id.real_auth);
        logout = rootView.findViewById(R.id.logout);
        settingContainer = rootView.findViewById(R.id.setting_container);
        // A clickable view consumes the touches it receives, so taps on empty parts of the panel
        // are absorbed here instead of passing to views underneath it.
        settingContainer.setClickable(true);
        // Both preferences default to true, so a device with nothing stored shows music and sound
        // as on.
        boolean musicOpen = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        boolean soundOpen = PrefUtil.getKeyBoolean("PLAY_SHORT", true);
        renderMusicSwitch(musicOpen);
        renderSoundSwitch(soundOpen);

        // Option codes follow this order: 0 music, 1 sound, 2 privacy, 3 user, 4 feedback, 5
        // realAuth, 6 logout; the listener must decode them by number, so reordering these changes
        // what each tap means.
        musicSwitch.setOnClickListener(v -> {
            callback(0);
        });

        soundSwitch.setOnClickListener(v -> {
            callback(1);
        });

        privacyOpen.setOnClickListener(v -> {
            callback(2);
        });

        userOpen.setOnClickListener(v -> {
            callback(3);
        });

        feedback.setOnClickListener(v -> {
            callback(4);
        });

        realAuth.setOnClickListener(v -> {
            callback(5);
        });

        logout.setOnClickListener(v -> {
            callback(6);
        });
    }

    final void callback(int option) {
        // Without a listener a tap is silently ignored.
        if (settingMenuClickListener != null) {
            settingMenuClickListener.onClick(option);
        }
    }

    final void renderMusicSwitch(boolean open) {
        // An open state shows the resources named for closing, so the label names the action a tap
        // leads to rather than the current state; for example, music on shows idiom_close_bgm with
        // the music_off icon.
        if (open) {
            musicSwitch.setText(getResources().getString(R.string.idiom_close_bgm));
            // The drawable goes in the left slot, and the three zeros clear the top, right and
            // bottom slots.
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_off, 0, 0, 0);
        } else {
            musicSwitch.setText(getResources().getString(R.string.idiom_open_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_on, 0, 0, 0);
        }
    }

    final void renderSoundSwitch(boolean open) {
        if (open) {
            soundSwitch.setText(getResources().getString(R.string.idiom_close_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_off, 0, 0, 0);
        } else {
            soundSwitch.setText(getResources().getString(R.string.idiom_open_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_on, 0, 0, 0);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns every tap into a no-op.
     */
    public void setClickListener(SettingMenuClickListener listener){
        this.settingMenuClickListener = listener;
    }

}
