/*
 * Advances a ViewPager by one page every INTERVAL, wrapping from the last page back to the first.
 * A single Runnable is posted with postDelayed and reposts itself after each move. startAutoScroll
 * always removes any pending copy before posting a new one, and posts only while the view is
 * attached and the adapter has more than one page. Detaching or a touch going down removes the
 * Runnable; attaching, setting an adapter, or lifting or cancelling the touch starts it again.
 */
package com.privedex.didadifm.widget.ViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that moves to the next page every few seconds, from the last back to the
 * first, while it is on screen and not being touched.
 */
public class BannerViewPager extends ViewPager {

    /**
     * Milliseconds between page moves.
     */
    private static final long INTERVAL = 4000;

    private Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // The modulo wraps to the first page: with 3 pages, current item 2 becomes (2 + 1)
                // % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reposts itself, which makes the loop; startAutoScroll ends it if the view has been
            // detached or the pages have dropped to one.
            startAutoScroll();
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Clearing first keeps at most one pending move, so repeated calls such as setAdapter
        // followed by attach cannot stack up and scroll faster.
        removeCallbacks(mNextPage);
        PagerAdapter adapter = getAdapter();
        if (isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
            postDelayed(mNextPage, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop once the view leaves the window, before super tears the view down.
        removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down pauses the scrolling; UP or CANCEL restarts it with a full
                // interval.
                removeCallbacks(mNextPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
