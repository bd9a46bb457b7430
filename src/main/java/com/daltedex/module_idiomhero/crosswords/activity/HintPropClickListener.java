/*
 * Handles taps on the hint prop button: the button is disabled at once and re-enabled 800 ms later
 * by HintPropEnableRunnable, guarding against repeated taps. With stock above zero it fills an
 * answer through the activity's manager and uses one prop; with none it either starts a reward
 * video, whose close callback grants stock, or grants stock directly, then redraws the count.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.manager.SoundManager;

class HintPropClickListener implements View.OnClickListener {

    final GamePlayActivity activity;

    HintPropClickListener(GamePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mHintProp.setEnabled(false);
        SoundManager.getSoundManager().playClickEnter();
        activity.mHintProp.postDelayed(new HintPropEnableRunnable(this), 800);
        int countStorage = GamePropsCountHelper.getInstance().getPropStorage(1);
        if (countStorage > 0) {
            // If the manager is gone, nothing is consumed and no statistic is recorded.
            if (activity.mGameManager != null) {
                activity.mGameManager.fillAnswer();
                GamePropsCountHelper.getInstance().useOneProp(1);
                activity.renderHintProp();
                StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_use", 1);
            }
        } else {
            if (IdiomHeroEntry.shouldShowAd()) {
                activity.mVideoAdHelper.startRewardAD();
            } else {
                GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
                activity.renderHintProp();
            }
            StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_hint_prop_ad", 1);
        }
    }
}
