/*
 * Runs one shared task on a Handler tied to the looper of the thread that builds the view.
 * startAutoScroll posts the task after scrollInterval milliseconds and stopAutoScroll removes it.
 * The static getters hand the handler, task and interval to any code that holds a pager.
 */
package com.rentetec.changanapp.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.AutoScrollRunnable;

/**
 * A ViewPager that, once started, moves on to the next page every few seconds and wraps from the
 * last page to the first.
 */
public class MyViewPager extends ViewPager {

    private final Handler scrollHandler = new Handler();
    /**
     * The task is given this pager and is created once, so the same object is posted and removed
     * every time.
     */
    private final Runnable scrollTask = new AutoScrollRunnable(this, (byte) 0);
    /**
     * The delay in milliseconds before each post: 4000 is four seconds.
     */
    private final long scrollInterval = 4000;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Handler getScrollHandler(MyViewPager pager) {
        return pager.scrollHandler;
    }

    public static Runnable getScrollTask(MyViewPager pager) {
        return pager.scrollTask;
    }

    public static long getScrollInterval(MyViewPager pager) {
        return pager.scrollInterval;
    }

    /**
     * Starting again restarts the interval rather than adding a second cycle.
     */
    public void startAutoScroll() {
        // Removing the task first leaves at most one pending post of it.
        scrollHandler.removeCallbacks(scrollTask);
        scrollHandler.postDelayed(scrollTask, scrollInterval);
    }

    public void stopAutoScroll() {
        // This only drops the pending post; the current page stays where it is.
        scrollHandler.removeCallbacks(scrollTask);
    }
}
