/*
 * Handles the game screen's back button: each tap records a home-click statistic, then calls
 * finish on the activity, whose override first navigates to the home screen.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;

class BackClickListener implements View.OnClickListener {

    final GamePlayActivity activity;

    BackClickListener(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_home_atchallenge", 1);
        activity.finish();
    }
}
