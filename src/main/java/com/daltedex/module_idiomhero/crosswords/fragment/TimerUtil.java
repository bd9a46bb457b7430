package com.daltedex.module_idiomhero.crosswords.fragment;

import android.os.Handler;
import android.os.Looper;

import com.daltedex.module_idiomhero.crosswords.listener.ITaskTimeListener;

/**
 * A countdown of whole seconds on the main thread: the listener hears the seconds left when it
 * starts, then once a second down to 0.
 */
public class TimerUtil {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ITaskTimeListener mListener;
    private int mSeconds;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mListener.onTimeChanged(mSeconds);
            if (mSeconds-- > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public TimerUtil(ITaskTimeListener listener, int seconds) {
        mListener = listener;
        mSeconds = seconds;
    }

    /**
     * Starts, or goes on from where doTimePause stopped.
     */
    public void doTimeStart() {
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void doTimePause() {
        mHandler.removeCallbacks(mTick);
    }
}
