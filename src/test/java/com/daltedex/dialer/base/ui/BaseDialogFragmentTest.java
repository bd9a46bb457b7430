/*
 * Checks that BaseDialogFragment survives a failure in the framework's onActivityCreated and
 * reports it as a stat. The test shows BrokenDialog, runs the pending transaction and the main
 * looper, then forces a stats send. It then looks in the new upload for the crash record naming
 * the subclass.
 */
package com.daltedex.dialer.base.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.TestServers;
import com.daltedex.stubs.StatsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    /** Its view already has a parent, so the DialogFragment's own onActivityCreated throws. */
    public static class BrokenDialog extends BaseDialogFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            FrameLayout parent = new FrameLayout(inflater.getContext());
            View view = new View(inflater.getContext());
            // Giving the view a parent is the point of this subclass. Adding it again to the
            // dialog's window raises IllegalStateException.
            parent.addView(view);
            return view;
        }
    }

    @Test
    public void failingOnActivityCreatedIsSwallowedAndRecorded() throws Exception {
        TestServers.start();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        BrokenDialog dialog = new BrokenDialog();
        dialog.show(activity.getSupportFragmentManager(), "broken");
        // show() only commits a transaction. Executing it here attaches the fragment, so
        // onActivityCreated and its failure run before the asserts.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        // Rules out one state: marked as created and shown as a dialog, yet with no Dialog object.
        assertFalse(dialog.mActivityCreatedSuc && dialog.getShowsDialog() && dialog.getDialog() == null);

        // Counting first lets the wait and get(before) pick the upload this send produces, not an
        // older one.
        int before = StatsServer.uploads().size();
        StatRecorder.realTimeSend();
        // await gives up after ten seconds without failing, so a missing upload surfaces as an
        // IndexOutOfBoundsException on the next line.
        TestServers.await(() -> StatsServer.uploads().size() > before);
        String upload = StatsServer.uploads().get(before);
        assertTrue(upload, upload.contains("BaseDialogFragment_onActivityCreated_crash"));
        assertTrue(upload, upload.contains("BrokenDialog"));
    }
}
