/*
 * Builds the whole level-start card in the constructor from the caller's values, so nothing on it
 * changes after creation; because the go button only dismisses, a caller that must act when play
 * starts can use Dialog's own dismiss listener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/**
 * Shown before a level: its number, its target time and, on a promotion level, the promotion
 * mark. Start dismisses it.
 */
public class GameStartDialog extends Dialog {

    public GameStartDialog(Activity activity, int passLimit, boolean cancelable, boolean isPromotionLevel, int level) {
        super(activity);
        // The no-title feature has to be requested before setContentView, since the window rejects
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_game_start);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.start_level)).setText(activity.getString(R.string.game_start_level, level));
        ((TextView) findViewById(R.id.start_target)).setText(activity.getString(R.string.game_start_target, passLimit));
        // GONE rather than INVISIBLE, so on ordinary levels the mark takes no room in the layout.
        findViewById(R.id.start_promotion).setVisibility(isPromotionLevel ? View.VISIBLE : View.GONE);
        findViewById(R.id.start_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
