/*
 * Shows a dialog of the player's lucky codes for one prize. newInstance stores the prize id in the
 * arguments, and onCreateDialog builds an alert showing a loading message. It then queries
 * ZeroLotteryService on the network scheduler and, on the main thread, replaces the message with
 * the codes one per line, a server error text carrying the result code, or a network error text.
 * The subscription is dropped in onDestroy so no reply reaches a destroyed fragment.
 */
package com.daltedex.module_idiomhero.zerolottery.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryService;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The player's lucky codes for a prize, fetched when the dialog opens.
 */
public class MyLuckyCodeDialogFragment extends DialogFragment {
    /**
     * Argument key for the prize id; onCreateDialog reads it from getArguments(), so the fragment
     * must be made through newInstance.
     */
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private Subscription mSubscription;

    public static MyLuckyCodeDialogFragment newInstance(int prizeId) {
        MyLuckyCodeDialogFragment fragment = new MyLuckyCodeDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_PRIZE_ID, prizeId);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.zl_my_lucky_code_title)
                .setMessage(getString(R.string.zl_loading))
                .setPositiveButton(R.string.zl_ok, null)
                .create();
        // The request is sent each time the dialog is created, so a recreated fragment fetches the
        // codes again.
        mSubscription = NetHandler.createService(ZeroLotteryService.class)
                .queryMyLuckCode(AccountUtil.getAuthToken(), getArguments().getInt(EXTRA_PRIZE_ID))
                .subscribeOn(BackgroundExecutor.network())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A failed response, a missing result or a missing code list all fall to the
                    // server error text.
                    if (response.isSuccess() && response.result != null && response.result.luckyCodes != null) {
                        dialog.setMessage(TextUtils.join("\n", response.result.luckyCodes));
                    } else {
                        dialog.setMessage(getString(R.string.zl_server_error, response.resultCode));
                    }
                }, e -> dialog.setMessage(getString(R.string.zl_network_error)));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }
}
