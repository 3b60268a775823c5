/*
 * Page turns run on a main-thread Handler: the nextPage task moves one page forward and posts
 * itself again after interval milliseconds, while the scrolling flag and removeCallbacks end the
 * chain. Starting, changing the interval, touching and detaching all act on that one pending task.
 */
package com.prilaria.eventdesire.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to its next page every interval once startAutoScroll is called. With
 * cycle set it wraps from the last page to the first; with stopScrollWhenTouch set a touch stops
 * it.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private boolean cycle = false;
    private boolean stopScrollWhenTouch = false;
    private boolean scrolling = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Example with 3 pages while on page 2: next becomes 3, which equals the count, so with cycle
     * set it goes to page 0; without cycle, scrolling turns false and the task is not posted
     * again.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || getAdapter() == null) {
                return;
            }
            int count = getAdapter().getCount();
            int next = getCurrentItem() + 1;
            if (next >= count) {
                if (!cycle) {
                    scrolling = false;
                    return;
                }
                next = 0;
            }
            setCurrentItem(next, true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        scrolling = true;
        // Removing any pending run first keeps at most one chain alive, so repeated calls do not
        // speed up the turns.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(nextPage);
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (scrolling) {
            startAutoScroll();
        }
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch && ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending run is dropped; scrolling stays true, so after reattaching nothing
        // resumes until startAutoScroll is called again.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
