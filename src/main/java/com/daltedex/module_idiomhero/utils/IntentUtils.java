package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;

/**
 * Opens the game's screens.
 */
public class IntentUtils {

    /**
     * Opens the level; the screen grows out of view when one is given. A level screen already on
     * top gets the level as a new intent.
     */
    public static void goToPlay(Activity activity, int level, View view) {
        Intent intent = new Intent(activity, GamePlayActivity.class);
        intent.putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        Bundle options = view == null ? null
                : ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
        activity.startActivity(intent, options);
    }

    public static void gotoLotteryActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LotteryActivity.class));
    }

    /**
     * Back to the home map, the activity the manifest names as the launcher (none opens while it
     * names none). clearTop returns to the home screen already open; newTask starts the task anew.
     */
    public static void goToHome(Activity activity, boolean clearTop, boolean newTask) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) {
            return;
        }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
    }
}
