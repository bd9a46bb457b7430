package com.daltedex.ads.naga.internal;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    public final AdCloseView owner;

    public CloseClickListener(AdCloseView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Delegates so the missing-listener case is handled in one place.
        AdCloseView.onCloseClicked(owner);
    }
}
