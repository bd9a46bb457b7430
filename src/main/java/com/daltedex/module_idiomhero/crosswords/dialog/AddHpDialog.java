/*
 * Offers stamina for watching a reward video. The title shows the current and default stamina when
 * a UserHpModel is given, else a plain prompt. When the video closes, the parent's handling runs
 * first; then, only if an IAddHpCallback is set, the stamina is added on the server and the
 * callback runs on success, provided the activity is still alive.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.ContextUtil;

/**
 * Stamina for a reward video worth 2. With an AdCloseCallback the caller adds the stamina when the
 * video closes; with an IAddHpCallback the dialog adds it on the game server, then calls onAddHp.
 */
public class AddHpDialog extends HpVideoDialog {
    private final Activity mActivity;
    private IAddHpCallback mAddHpCallback;

    public AddHpDialog(Activity activity, UserHpModel userHpModel) {
        // With a model holding cur_hp 3 and default_hp 5, hp_add_count is formatted with 3 and 5;
        // with no model the plain hp_add text is used.
        super(activity, AdConstants.AD_ADD_HP_REWARD_TU, userHpModel == null ? activity.getString(R.string.hp_add)
                : activity.getString(R.string.hp_add_count, userHpModel.cur_hp, userHpModel.default_hp));
        mActivity = activity;
    }

    public void setCallback(IAddHpCallback callback) {
        mAddHpCallback = callback;
    }

    /**
     * Shows it, recording where it was asked for.
     */
    public void show(String from) {
        // The stat is recorded before the dialog shows, once for each call of this method.
        StatRecorder.record(StatConstants.MATRIX_PATH, "add_hp_dialog_show", from);
        show();
    }

    @Override
    public void onVideoClosed() {
        // The parent's close handling runs first, whether or not a callback is set.
        super.onVideoClosed();
        // Without a callback the dialog adds nothing, leaving that to the caller.
        if (mAddHpCallback == null) {
            return;
        }
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                // The failure toast is shown through the activity even if it has gone.
                Toast.makeText(mActivity, "获取体力失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                // The callback runs only while the activity is alive, so it does not act on a
                // finished screen.
                if (ContextUtil.activityIsAlive(mActivity)) {
                    mAddHpCallback.onAddHp();
                }
            }
        });
    }

    /**
     * Told after the server has added the stamina.
     */
    public interface IAddHpCallback {
        void onAddHp();
    }
}
