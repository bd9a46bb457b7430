/*
 * Builds the album text once in the constructor: a heading, then each pet's name on its own line.
 * It hides the action button so only close remains, and reports the shown count through a dismiss
 * listener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;

import java.util.List;

/**
 * The pets album: the player's pets, one a line. Closing it reports how many pets it showed.
 */
public class PetlllustrationDialog extends Dialog {
    private IpetIIIustration mCallback;

    public PetlllustrationDialog(Context context, List<PetBean> pets) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_hp_common);
        StringBuilder album = new StringBuilder(context.getString(R.string.pet_album));
        // A null list counts as empty and gives just the heading; three pets give the heading and
        // three name lines.
        int count = pets == null ? 0 : pets.size();
        for (int i = 0; i < count; i++) {
            album.append('\n').append(pets.get(i).name);
        }
        ((TextView) findViewById(R.id.hp_dialog_message)).setText(album);
        findViewById(R.id.hp_dialog_action).setVisibility(View.GONE);
        findViewById(R.id.hp_dialog_close).setOnClickListener(v -> dismiss());
        // Because the count is reported from the dismiss listener, it arrives however the dialog
        // closes, by the close button or a back press, and it is the count captured at
        // construction.
        setOnDismissListener(d -> {
            if (mCallback != null) {
                mCallback.petCallbck(count);
            }
        });
    }

    public void setPetIIIustration(IpetIIIustration callback) {
        mCallback = callback;
    }

    public interface IpetIIIustration {
        void petCallbck(int count);
    }
}
