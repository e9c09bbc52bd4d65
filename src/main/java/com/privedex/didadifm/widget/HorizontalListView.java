/*
 * Lays children left to right from the left padding and scrolls the whole row with scrollTo rather
 * than by moving the children. In dispatchTouchEvent the children see each touch first, then a
 * GestureDetector turns drags into clamped scrolls, flings into Scroller animations stepped by
 * computeScroll, and taps into item clicks. onLayout finds the content width that sets the scroll
 * limit, and re-clamps the scroll so data that shrinks never leaves it past the end. Each adapter
 * change rebuilds all children through the data observer.
 */
package com.privedex.didadifm.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list that lays its rows side by side and scrolls sideways by drag and fling. It builds one
 * child per adapter row (for short lists). A tap on a row goes to the OnItemClickListener with
 * this view as parent.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private GestureDetector mGesture;
    private Scroller mScroller;
    /**
     * Children's total width plus left and right padding, set in onLayout; 0 until the first
     * layout.
     */
    private int mContentWidth;

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetChildren();
        }

        @Override
        public void onInvalidated() {
            resetChildren();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling. Returning true makes dispatchTouchEvent
                // report the down as handled, so the rest of the gesture still arrives here.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A sideways drag keeps an enclosing ScrollView from taking the gesture.
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is the previous x minus the current one, so dragging left gives a
                // positive value and scrolls toward the end.
                scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a rightward fling moves the content toward its
                // start; the limits 0 and getMaxScroll keep the animation in range.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset gives content coordinates, the ones the children were
                // laid out in.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // Child index equals adapter position, since resetChildren adds the rows
                        // in adapter order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering keeps the old adapter's changes from rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScroller.forceFinished(true);
        // A new adapter starts at the left edge with no fling left running.
        scrollTo(0, 0);
        resetChildren();
    }

    private void resetChildren() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No convertView is passed, so the adapter makes each row afresh; rows without
                // layout params get wrap_content.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // Adding in layout skips a layout request per child; the one requestLayout below
                // covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec;
        if (heightMode == MeasureSpec.EXACTLY) {
            // With an exact height every child fills it minus padding; otherwise children pick
            // their height and this view wraps the tallest.
            childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is enforced; wrap_content and match_parent, both
            // negative constants, let the child pick its width.
            int childWidthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
            childLeft += childWidth;
        }
        mContentWidth = childLeft + getPaddingRight();
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int getMaxScroll() {
        // Example: content 1000 px in a 400 px view allows scrolling to 600; content narrower than
        // the view gives 0.
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(getMaxScroll(), x));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame takes the Scroller's next x and asks for another frame until the fling
            // ends.
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mContentWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The gesture detector sees every event in dispatchTouchEvent; the rows keep getting
        // theirs too, so a row can still show its pressed state.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees the event even when a child handled it, and either one handling it
        // makes the event count as handled.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}
