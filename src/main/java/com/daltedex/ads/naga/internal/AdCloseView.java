/*
 * Frame layout with a close control: attachClickHandler puts a CloseClickListener on a view, and a
 * tap then reaches onCloseClicked, which forwards it to the VideoCallback.
 */
package com.daltedex.ads.naga.internal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdCloseView extends FrameLayout {

    public Context context;
    public VideoCallback listener;
    public AdData adData;
    public int mode;

    public AdCloseView(Context context) {
        super(context);
        this.context = context;
    }

    public final void attachClickHandler(View view) {
        view.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * A tap is dropped when no listener has been assigned yet.
     */
    public static void onCloseClicked(AdCloseView view) {
        if (view.listener != null) {
            view.listener.onClose();
        }
    }
}
