/*
 * Checks GameTimeHandler's daily play limit for minors. The test clears the singleton, plants a
 * past date with time over the limit, then adds play time and waits for the day's dated pref and
 * the running game_duration total to be written. At each step it checks whether the day's time is
 * still within the limit and whether the same condition that shows the notice on the home screen
 * would show it. It also shows the notice dialog and dismisses it, and checks that one day's count
 * stops at 24 hours while the total keeps all of it.
 */
package com.daltedex.module_idiomhero.crosswords.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.dialog.YoungScreenTimeDialog;
import com.daltedex.module_idiomhero.crosswords.handler.interfaces.IGameTimeHandler;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class GameTimeHandlerTest {
    /**
     * One minute in milliseconds, the unit the handler and its prefs use.
     */
    private static final long MINUTE = 60 * 1000L;

    /** HomeFragment2.showAuthDialog's condition for the minors' limit notice. */
    private static boolean limitNoticeDue(String idCard) {
        // True only when the card's birthday is not an adult's, the day's time is used up or the
        // limit-time check holds, and the entry allows the notice.
        return !IdCardUtil.isAdult(IdCardUtil.getBirthdayByIdCard(idCard))
                && (!GameTimeHandler.getInstance().isDayGameTimeValid() || IdCardUtil.isLimitTime())
                && IdiomHeroEntry.canShowYoungLimit();
    }

    @Test
    public void minorPastNinetyMinutesTodayGetsTheLimitNotice() throws Exception {
        // The singleton loads the prefs once; each test starts with empty prefs.
        Field instance = GameTimeHandler.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Today's time is stored under game_duration followed by the date, so each day has its own
        // key.
        String today = "game_duration" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        IGameTimeHandler handler = GameTimeHandler.getInstance();
        // Yesterday's time past the limit does not hold back today
        Field date = GameTimeHandler.class.getDeclaredField("mTodayDate");
        date.setAccessible(true);
        // A stored date other than today with 91 minutes against it should not count toward today.
        date.set(handler, "2000-01-01");
        Field dayTime = GameTimeHandler.class.getDeclaredField("mTodayGameTime");
        dayTime.setAccessible(true);
        dayTime.set(handler, 91 * MINUTE);
        assertTrue(handler.isDayGameTimeValid());

        // 60 minutes is still within the limit; the await is needed because the prefs are written
        // off the calling thread.
        handler.addMoreGameTime(60 * MINUTE);
        TestServers.await(() -> PrefUtil.getKeyLong(today, 0) == 60 * MINUTE);
        assertTrue(handler.isDayGameTimeValid());
        // Another 31 minutes brings the day to 91, past the limit, while the total shows 91
        // because the planted minutes were not added to it.
        handler.addMoreGameTime(31 * MINUTE);
        TestServers.await(() -> PrefUtil.getKeyLong(today, 0) == 91 * MINUTE);
        assertEquals(91 * MINUTE, PrefUtil.getKeyLong("game_duration", 0));
        assertFalse(handler.isDayGameTimeValid());
        // Of these two cards, only the first should get the notice once the day's time is used up.
        assertTrue(limitNoticeDue("110105201501010033"));
        assertFalse(limitNoticeDue("11010519491231002X"));

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        YoungScreenTimeDialog notice = YoungScreenTimeDialog.newInstance();
        notice.show(activity.getSupportFragmentManager(), "young dialog");
        // Runs the show transaction now, so the dialog exists before the looper idles and it is
        // checked.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertTrue(notice.getDialog().isShowing());
        // Confirming removes the notice fragment from the manager.
        notice.getDialog().findViewById(R.id.tv_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isAdded());

        // A day counts 24 hours at most; the total keeps all of it.
        handler.addMoreGameTime(24 * 60 * MINUTE);
        // Waits until the day's value changes from 91 minutes, then expects 24 hours in place of
        // 91 minutes plus 24 hours.
        TestServers.await(() -> PrefUtil.getKeyLong(today, 0) != 91 * MINUTE);
        assertEquals(24 * 60 * MINUTE, PrefUtil.getKeyLong(today, 0));
        assertEquals((24 * 60 + 91) * MINUTE, PrefUtil.getKeyLong("game_duration", 0));
    }
}
