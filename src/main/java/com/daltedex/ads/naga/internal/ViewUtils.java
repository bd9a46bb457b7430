package com.daltedex.ads.naga.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * View helpers of the ad views.
 */
public final class ViewUtils {
    private static int downX = -999;
    private static int downY = -999;

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * The Activity the view lives in, or null.
     */
    public static Context findActivityContext(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The touch as the click trackers want it: width, height, down x and y, up x and y, relative
     * to the view. Up is -999 until the finger lifts. The list is new each time, and mutable.
     */
    public static List<Integer> collectTouchPoints(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int upX = -999;
        int upY = -999;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = x;
            upY = y;
        }
        List<Integer> points = new ArrayList<>();
        points.add(view.getWidth());
        points.add(view.getHeight());
        points.add(downX);
        points.add(downY);
        points.add(upX);
        points.add(upY);
        return points;
    }

    /**
     * Whether at least widthPercent of the view's width and heightPercent of its height show on
     * screen.
     */
    public static boolean isVisible(View view, int widthPercent, int heightPercent) {
        Rect rect = new Rect();
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(rect)) return false;
        return rect.width() * 100L >= (long) view.getWidth() * widthPercent
                && rect.height() * 100L >= (long) view.getHeight() * heightPercent;
    }
}
