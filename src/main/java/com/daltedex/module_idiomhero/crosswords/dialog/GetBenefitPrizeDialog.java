/*
 * Joins each prize's generated reward text into one message, under a fixed title, with a single
 * button that only closes the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.List;

/**
 * Lists the prizes that a claim won, one line each.
 */
public class GetBenefitPrizeDialog extends AlertDialog {

    public GetBenefitPrizeDialog(Context context, List<BenefitRewardPrize> prizes) {
        super(context);
        StringBuilder content = new StringBuilder();
        for (BenefitRewardPrize prize : prizes) {
            // A newline goes before every entry but the first, so two prizes give "A\nB" with no
            // trailing break; an empty list leaves an empty message.
            content.append(content.length() > 0 ? "\n" : "").append(prize.generateRewardContent());
        }
        setTitle("恭喜获得");
        setMessage(content);
        setButton(BUTTON_POSITIVE, "知道了", (DialogInterface.OnClickListener) null);
    }
}
