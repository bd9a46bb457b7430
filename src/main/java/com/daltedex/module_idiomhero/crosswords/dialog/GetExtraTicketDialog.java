package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;

/**
 * The offer of count more stamina for a video when the stamina runs low.
 */
public class GetExtraTicketDialog extends HpVideoDialog {

    public GetExtraTicketDialog(Activity activity, int count) {
        super(activity, AdConstants.AD_EXTRA_TICKET_REWARD_TU, activity.getString(R.string.hp_extra, count));
    }
}
