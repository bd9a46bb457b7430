/*
 * Checks the ad-backed dialog fragments: the prize dialog and the time-up dialog. Both are driven
 * through their buttons while the network is switched off and on through the shadow connectivity
 * manager. When offline, an action shows the net-error dialog, and retry restores the network and
 * taps its action so the flow can continue. Video rewards are played with the shared watchVideo
 * helper, and each callback appends a tag to heard.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.crosswords.dialog.DialogsTest;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdDialogFragmentsTest {
    private FragmentActivity activity;
    private NetworkInfo network;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestServers.start();
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // The network present at start is saved so online(true) can restore that same one later.
        network = connectivity().getActiveNetworkInfo();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void online(boolean on) {
        // A null active network is what the app sees as being offline.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    /**
     * Shows the fragment and commits at once, so its view exists when returned.
     */
    private View show(DialogFragment dialog) {
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        return dialog.getView();
    }

    /**
     * Offline the net-error dialog is up; back online its retry is tapped.
     */
    private void retry() {
        Dialog error = ShadowDialog.getLatestDialog();
                assertTrue(error instanceof NetErrorDialog);
        online(true);
        error.findViewById(R.id.hp_dialog_action).performClick();
    }

    @Test
    public void prizeByVideoReachesOnPrizeGetAfterTheOfflineRetry() throws Exception {
        PrizeDialog prize = PrizeDialog.newInstance("coin", new PrizeDialog.Callback() {
            @Override
            public void onClose() {
                heard.add("close");
            }

            @Override
            public void onPrizeGet() {
                heard.add("get");
            }
        });
        View root = show(prize);
        online(false);
        // The double-click guard outlives a test.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Offline, the get tap leaves the prize dialog up and puts the net-error dialog on top.
        root.findViewById(R.id.iv_get).performClick();
        assertTrue(prize.isAdded());
        retry();
        // After the retry the reward video starts; once it plays through, only onPrizeGet fires
        // and the prize dialog goes away.
        DialogsTest.watchVideo(activity);
        assertEquals("[get]", heard.toString());
        assertFalse(prize.isAdded());
    }

    private TimeupDialogFragment timeup(int count, int gameCount) {
        // The callbacks record prepare or continue together with the type they were given.
        return TimeupDialogFragment.newInstance(count, gameCount, type -> heard.add("prepare " + type),
                type -> heard.add("continue " + type));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void timeupShowsTheScoreAndRedoByVideoContinuesWith2() throws Exception {
        // A count of 5 goes into the score line, and a game count of 3 goes into the
        // remaining-challenges line, which is visible.
        View root = show(timeup(5, 3));
        assertEquals("你击败了5名对手！", text(root, R.id.text));
        assertEquals("今天还剩3次挑战机会", text(root, R.id.tv_left_game_count));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_left_game_count).getVisibility());
        assertEquals("11", text(root, R.id.tv_countdown));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The countdown starts at 11 and drops once per second, so 2 s later it shows 9.
        assertEquals("9", text(root, R.id.tv_countdown));
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_next_time).getVisibility());
        root.findViewById(R.id.btn_redo).performClick();
        DialogsTest.watchVideo(activity);
        // Redo plays the video, and when it finishes the continue callback gets type 2.
        assertEquals("[continue 2]", heard.toString());
    }

    @Test
    public void timeupNextTimeOrTheCountdownsEndPrepareWith1AndOfflineOffersARetry() {
        // Next time reports prepare 1 at once, and running past the 12 s countdown adds nothing
        // more.
        show(timeup(0, -1)).findViewById(R.id.btn_next_time).performClick();
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertEquals("[prepare 1]", heard.toString());

        View root = show(timeup(0, -1));
        // A game count of -1 hides the remaining-challenges line but keeps its space.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_left_game_count).getVisibility());
        online(false);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        // When the countdown ends while offline, nothing is reported yet; the net-error dialog
        // appears instead.
        assertEquals("[prepare 1]", heard.toString());
        retry();
        // Retrying after coming back online delivers the pending prepare 1.
        assertEquals("[prepare 1, prepare 1]", heard.toString());
    }
}
