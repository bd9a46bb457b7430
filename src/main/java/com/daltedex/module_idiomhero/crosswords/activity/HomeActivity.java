package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * The launcher: the home map (HomeFragment2). On a fresh install it first gets the account's token
 * from the game server, off the main thread, since every request of the home needs it.
 */
public class HomeActivity extends FullScreenBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            BackgroundExecutor.execute(() -> {
                AccountUtil.validateCookie();
                UiThreadExecutor.execute(this::showHome);
            }, BackgroundExecutor.ThreadType.NETWORK);
        } else {
            showHome();
        }
    }

    private void showHome() {
        if (ContextUtil.activityIsAlive(this)) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new HomeFragment2()).commitAllowingStateLoss();
        }
    }
}
