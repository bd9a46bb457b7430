/*
 * Re-enables the hint prop button after the click delay, skipping this once the activity is no
 * longer alive so a closed screen is not touched.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.utils.ContextUtil;

class HintPropEnableRunnable implements Runnable {

    final HintPropClickListener host;

    HintPropEnableRunnable(HintPropClickListener listener) {
        this.host = listener;
    }

    @Override
    public void run() {
        if (ContextUtil.activityIsAlive(host.activity)) {
            host.activity.mHintProp.setEnabled(true);
        }
    }
}
