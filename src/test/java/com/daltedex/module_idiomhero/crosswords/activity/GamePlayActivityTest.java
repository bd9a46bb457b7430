/*
 * Robolectric tests of the crossword play screen, driven only through its views. Helpers launch a
 * level from an Intent carrying EXTRA_LEVEL, dismiss the start dialog, and find board cells by
 * their right character and candidate buttons by their text. Every tap idles the main looper so
 * posted UI work lands before the next assertion, and timed behaviour is moved on with
 * idleMainLooper by seconds. Progress is read back from PrefUtil keys such as KEY_FINISHED_LEVEL.
 * level and play are public so the lottery tests can build and finish the levels their tasks
 * start.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.crosswords.dialog.DialogsTest;
import com.daltedex.module_idiomhero.crosswords.dialog.GameStartDialog;
import com.daltedex.module_idiomhero.crosswords.view.HeroLevelUpgradeView;
import com.daltedex.module_idiomhero.crosswords.view.WordBlockView;
import com.daltedex.module_idiomhero.manager.GamePropsCountHelper;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {

    /**
     * Public so other test classes launch levels the same way; only the level number, in
     * EXTRA_LEVEL, varies between calls.
     */
    public static Intent level(int level) {
        return new Intent(Intent.ACTION_VIEW).putExtra(GamePlayActivity.EXTRA_LEVEL, level);
    }

    private static ActivityController<GamePlayActivity> launch(int level) {
        // setup drives create, start, resume and visible; the idle afterwards flushes work posted
        // during them, such as showing the start dialog, before a test looks for it.
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class, level(level)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Dismisses the target dialog with its start button.
     */
    private static void start() {
        // Depends on the start dialog being the latest dialog shown; the assertion fails at once
        // if some other dialog came up after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameStartDialog);
        dialog.findViewById(R.id.start_go).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Plays the level that intent opens: starts it, lets seconds pass and fills each empty cell right.
     */
    public static void play(Intent intent, int seconds) {
        GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        start();
        // The seconds pass after the start dialog closes, while the level timer runs, so the
        // caller chooses how long the level took (the lottery tests use 0 and 46).
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        // Cells are copied into a list before any tap, because finishing a level can empty the
        // board (level one ends with zero children), which would break a loop that keeps calling
        // getChildAt.
        List<WordBlockView> cells = new ArrayList<>();
        for (int i = 0; i < board(activity).getChildCount(); i++) {
            cells.add((WordBlockView) board(activity).getChildAt(i));
        }
        for (WordBlockView cell : cells) {
            // Only open cells that are not yet right are filled: tapping the cell selects it, and
            // tapping the candidate with its right character places it there.
            if (!cell.isFixed() && !cell.isCorrect()) {
                tap(cell);
                tap(candidate(activity, cell.getCorrectWord()));
            }
        }
    }

    private static ViewGroup board(GamePlayActivity activity) {
        return activity.findViewById(R.id.game_land);
    }

    /**
     * The cell the player fills whose right character is word.
     */
    private static WordBlockView cell(GamePlayActivity activity, String word) {
        ViewGroup board = board(activity);
        for (int i = 0; i < board.getChildCount(); i++) {
            WordBlockView block = (WordBlockView) board.getChildAt(i);
            if (word.equals(block.getCorrectWord())) {
                return block;
            }
        }
        // Throws instead of returning null, so naming a character that is not on the board fails
        // with that character in the message.
        throw new AssertionError("no cell for " + word);
    }

    private static TextView candidate(GamePlayActivity activity, String word) {
        ViewGroup grid = activity.findViewById(R.id.answer_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView view = (TextView) grid.getChildAt(i);
            // Hidden candidate buttons are skipped, so only characters still on offer match;
            // contentEquals compares with the CharSequence from getText without turning it into a
            // String.
            if (view.getVisibility() == View.VISIBLE && word.contentEquals(view.getText())) {
                return view;
            }
        }
        // null when no visible button shows word; callers pass the result straight to tap.
        return null;
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(GamePlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void levelOneRunsTheTimerAfterTheTargetAndPassesWhenEveryIdiomIsRight() {
        GamePlayActivity activity = launch(1).get();
        assertEquals("第1关", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.start_level)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_message).getVisibility());
        // Three seconds pass while the start dialog is still up, yet the timer stays at 00:00: the
        // clock starts only when start() dismisses the dialog, and two more seconds then show
        // 00:02.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("00:00", text(activity, R.id.level_name));
        start();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", text(activity, R.id.level_name));

        // Level one needs just this one character. Placing it completes the board, which records
        // level 1 as finished, turns the guide message off for good, clears the board and hides
        // the timer.
        tap(candidate(activity, "消"));
        assertEquals(1, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0));
        assertFalse(PrefUtil.getKeyBoolean("KEY_SHOW_GUIDE_MSG", true));
        assertEquals(View.GONE, activity.findViewById(R.id.guide_message).getVisibility());
        assertEquals(0, board(activity).getChildCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.level_name).getVisibility());
        // The finished screen closes by itself within two seconds; nothing is tapped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongIdiomShowsTheErrorAndTappingItTakesTheCharacterBack() {
        GamePlayActivity activity = launch(2).get();
        start();
        WordBlockView heart = cell(activity, "心");
        // No cell was tapped, yet the candidate lands in the 心 cell, the one selected at start; a
        // wrong character there turns the text to the error colour and the level stays unfinished.
        tap(candidate(activity, "风"));
        assertEquals(activity.getResources().getColor(R.color.idiom_word_error),
                ((TextView) heart.findViewById(R.id.text_entity)).getCurrentTextColor());
        assertEquals(0, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0));

        // Tapping the filled cell empties it and puts its character back among the visible
        // candidates.
        tap(heart);
        assertEquals("", heart.getCurrentWord());
        assertNotNull(candidate(activity, "风"));
        // With 心 right, the three remaining characters fill level 2, so KEY_FINISHED_LEVEL becomes
        // 2.
        tap(candidate(activity, "心"));
        tap(candidate(activity, "气"));
        tap(candidate(activity, "焕"));
        assertEquals(2, PrefUtil.getKeyInt("KEY_FINISHED_LEVEL", 0));
    }

    @Test
    public void rightIdiomsInARowRaiseTheComboAndAboveLevelTenTheBarClearsIt() {
        // Level 11 is used because the combo bar is only checked above level ten.
        GamePlayActivity activity = launch(11).get();
        start();
        View banner = activity.findViewById(R.id.combo_container);
        ImageView count = activity.findViewById(R.id.combo_count);
        assertEquals(View.GONE, banner.getVisibility());
        // Frames only when the clock is moved, so the bar does not run out at once.
        ShadowChoreographer.setPaused(true);
        tap(candidate(activity, "发"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // getCreatedFromResId tells which combo image is showing: image 1 after the first right
        // idiom, image 2 after a second one in a row.
        assertEquals(R.drawable.idiom_combo_1, shadowOf(count.getDrawable()).getCreatedFromResId());
        tap(candidate(activity, "流"));
        assertEquals(R.drawable.idiom_combo_2, shadowOf(count.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.combo_progress).getVisibility());

        // Moving the clock one second at a time lets the paused choreographer produce frames and
        // posted callbacks run between steps, so the bar drains; once it is empty the banner hides
        // and the next right idiom starts again at 1.
        for (int second = 0; second < 6; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, banner.getVisibility());
        tap(candidate(activity, "换"));
        assertEquals(R.drawable.idiom_combo_1, shadowOf(count.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aHintPropFillsOneRightCharacterAndTheCountShowsPlusAtZero() throws Exception {
        // Stocks one of prop 1 before launch; prop 1 is the hint, as its stock drops to 0 once the
        // hint is used, so the counter starts at 1.
        GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
        GamePlayActivity activity = launch(2).get();
        start();
        assertEquals("1", text(activity, R.id.hint_count));
        tap(activity.findViewById(R.id.hint_prop));
        // The hint places the right character in the selected cell, 心, and uses up the only
        // stocked hint, so the counter shows "+" instead of 0.
        assertEquals("心", cell(activity, "心").getCurrentWord());
        assertEquals(0, GamePropsCountHelper.getInstance().getPropStorage(1));
        assertEquals("+", text(activity, R.id.hint_count));

        // With none in stock the prop comes from a reward video, granted when it closes.
        TestServers.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(activity.findViewById(R.id.hint_prop));
        // The reward video is an activity started only after the server replies, so the test polls
        // for it; until the video closes the counter still shows "+".
        TestServers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("+", text(activity, R.id.hint_count));
        DialogsTest.watchVideo(activity);
        // Closing the video puts the hint into stock instead of using it: the 气 cell stays empty
        // and the counter reads 1.
        assertEquals("", cell(activity, "气").getCurrentWord());
        assertEquals("1", text(activity, R.id.hint_count));
    }

    @Test
    public void theHintTakesTheRightCharacterBackFromAWrongCell() {
        GamePropsCountHelper.getInstance().sendAwardProp(1, 101);
        GamePlayActivity activity = launch(2).get();
        start();
        // 气 lands in the selected 心 cell; the hint then moves 气 to its own cell and leaves the 心
        // cell empty.
        tap(candidate(activity, "气"));
        tap(activity.findViewById(R.id.hint_prop));
        assertEquals("气", cell(activity, "气").getCurrentWord());
        assertEquals("", cell(activity, "心").getCurrentWord());
    }

    @Test
    public void aNewIntentRebuildsTheBoardAndALevelTheDataLacksLeavesItEmpty() {
        ActivityController<GamePlayActivity> controller = launch(1);
        start();
        // Level one has seven cells.
        assertEquals(7, board(controller.get()).getChildCount());
        IntentUtils.goToPlay(controller.get(), 3, null);
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        // The Intent goToPlay built for level 3 is handed to the running screen through newIntent,
        // so the same activity must rebuild its board (10 cells) and show the start dialog again,
        // here with the promotion marker visible.
        controller.newIntent(next);
        ShadowLooper.idleMainLooper();
        assertEquals(10, board(controller.get()).getChildCount());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.start_promotion).getVisibility());

        // Level 99 has no data, so the board is rebuilt with no cells and nothing fails.
        controller.newIntent(level(99));
        ShadowLooper.idleMainLooper();
        assertEquals(0, board(controller.get()).getChildCount());
    }

    @Test
    public void passingAPromotionLevelShowsTheNewTitleAndContinueGoesToTheMap() {
        // Two levels already finished, so passing level 3 counts as a new pass and brings the
        // promotion.
        PrefUtil.setKey("KEY_FINISHED_LEVEL", 2);
        GamePlayActivity activity = launch(3).get();
        start();
        for (String word : new String[]{"暖", "好", "新", "异"}) {
            tap(candidate(activity, word));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The upgrade view is added as the last child of the content view, above the game, and
        // appears within a second of the last right character.
        View upgrade = content.getChildAt(content.getChildCount() - 1);
        assertTrue(upgrade instanceof HeroLevelUpgradeView);
        assertEquals("秀才", ((TextView) upgrade.findViewById(R.id.leveltitle)).getText().toString());
        assertFalse(activity.isFinishing());
        // The continue button finishes the play screen and starts HomeActivity.
        tap(upgrade.findViewById(R.id.gotoAck));
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
