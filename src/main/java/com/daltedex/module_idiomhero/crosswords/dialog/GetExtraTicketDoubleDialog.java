package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;

/**
 * The second offer after an extra-stamina video: count more for one more video.
 */
public class GetExtraTicketDoubleDialog extends HpVideoDialog {

    public GetExtraTicketDoubleDialog(Activity activity, int count) {
        super(activity, AdConstants.AD_EXTRA_TICKET_DOUBLE_REWARD_TU, activity.getString(R.string.hp_extra_double, count));
    }
}
