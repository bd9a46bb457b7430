/*
 * Robolectric test that clicks each SettingMenuView entry in order and expects the listener to
 * receive codes 0 to 6 in that same order. It then checks the labels that the music and sound
 * switches show.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingMenuViewTest {

    @Test
    public void eachEntryReportsItsCodeAndTheSwitchesShowTheirState() {
        // Background music is switched off in preferences before the view is built, so the music
        // entry must offer the open-BGM label; the sound entry is expected to show the short close
        // label with no setup.
        PrefUtil.setKey("PLAY_BGM", false);
        Activity activity = Robolectric.setupActivity(Activity.class);
        SettingMenuView menu = new SettingMenuView(activity);
        List<Integer> codes = new ArrayList<>();
        menu.setClickListener(codes::add);
        int[] entries = {R.id.open_music, R.id.open_sound, R.id.open_privacy, R.id.open_user,
                R.id.feedback, R.id.real_auth, R.id.logout};
        for (int id : entries) {
            // The listener is set before any click, so every entry's code is recorded in click
            // order.
            menu.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), codes);
        assertEquals(activity.getString(R.string.idiom_open_bgm), ((TextView) menu.findViewById(R.id.open_music)).getText().toString());
        assertEquals(activity.getString(R.string.idiom_close_short), ((TextView) menu.findViewById(R.id.open_sound)).getText().toString());
    }
}
