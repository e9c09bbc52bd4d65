/*
 * Keeps a text header above the rows and a text footer below them out of sight with a top padding
 * of minus their own height, and shows them by changing that padding. onTouchEvent moves a pull
 * from the top through the pull, release and refreshing states, and a release past full header
 * height fires the refresh callback. onScrollStateChanged shows the footer and asks for more rows
 * once the footer is visible. mState stays refreshing and isLoadingMore stays true until the owner
 * calls the matching hide method, so neither callback repeats meanwhile.
 */
package com.privedex.didadifm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and load-more at the bottom. It has one header row (the
 * refresh header), so item click positions are one ahead of the adapter's data indexes. The header
 * and the footer stay shown while a refresh or a load runs, until hideHeaderView and
 * hideFooterView.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private static final int STATE_PULL = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    private LinearLayout mHeaderView;
    private LinearLayout mFooterView;
    private TextView mHeaderTv;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mState = STATE_PULL;
    private boolean isLoadingMore = false;
    private float mDownY = -1;
    private OnRefreshListener mOnRefreshListener;

    public RefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mHeaderView = createRowView(context, "下拉刷新");
        mHeaderTv = (TextView) mHeaderView.getChildAt(0);
        // createRowView has already measured the row, so this height is known before any layout.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        // False makes the header row unselectable, so it is not treated as a data item.
        addHeaderView(mHeaderView, null, false);

        mFooterView = createRowView(context, "正在加载...");
        mFooterHeight = mFooterView.getMeasuredHeight();
        mFooterView.setPadding(0, -mFooterHeight, 0, 0);
        addFooterView(mFooterView, null, false);

        setOnScrollListener(this);
    }

    /**
     * A row whose top padding hides it: at minus its height it takes no space.
     */
    private LinearLayout createRowView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setHeight((int) (50 * getResources().getDisplayMetrics().density + 0.5f));
        LinearLayout view = new LinearLayout(context);
        view.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED with size 0 for both sides, so the row reports its
        // natural height at once.
        view.measure(0, 0);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh: the header slides back out of sight.
     */
    public void hideHeaderView() {
        mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        mHeaderTv.setText("下拉刷新");
        // Back to the pull state so a new pull can start another refresh.
        mState = STATE_PULL;
    }

    /**
     * Ends a load: the footer is hidden and the next scroll to the bottom loads again.
     */
    public void hideFooterView() {
        mFooterView.setPadding(0, -mFooterHeight, 0, 0);
        isLoadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 marks no start point; when no down was seen here, the first move becomes the
                // start.
                if (mDownY == -1) {
                    mDownY = ev.getY();
                }
                // Pulling works only while the header row is the first visible position and no
                // refresh runs; otherwise the list scrolls as usual.
                if (mState == STATE_REFRESHING || getFirstVisiblePosition() != 0) {
                    break;
                }
                // The header follows half the finger distance. Example: header 100 px and a 240 px
                // pull give -100 + 120 = 20, so the state becomes release.
                int paddingTop = -mHeaderHeight + (int) (ev.getY() - mDownY) / 2;
                if (paddingTop > -mHeaderHeight) {
                    mHeaderView.setPadding(0, paddingTop, 0, 0);
                    if (paddingTop >= 0) {
                        mState = STATE_RELEASE;
                        mHeaderTv.setText("松开刷新");
                    } else {
                        mState = STATE_PULL;
                        mHeaderTv.setText("下拉刷新");
                    }
                    // Consuming the move keeps the list from scrolling while the header is pulled;
                    // a drag at or above the start point falls through to normal scrolling.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mState == STATE_RELEASE) {
                    mState = STATE_REFRESHING;
                    // Padding 0 shows the whole header for as long as the refresh runs.
                    mHeaderView.setPadding(0, 0, 0, 0);
                    mHeaderTv.setText("正在刷新...");
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onDownPullRefresh();
                    }
                } else if (mState == STATE_PULL) {
                    // A pull short of full height slides the header back; a running refresh keeps
                    // it shown.
                    mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle and fling states are checked; touch scrolling never starts a load.
        if (scrollState != SCROLL_STATE_IDLE && scrollState != SCROLL_STATE_FLING) {
            return;
        }
        // Only a list with data rows loads more, once it shows its last row.
        boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
        if (hasRows && !isLoadingMore && getLastVisiblePosition() == getCount() - 1) {
            // Set before the callback so later scroll states do not load again until
            // hideFooterView.
            isLoadingMore = true;
            mFooterView.setPadding(0, 0, 0, 0);
            // getCount includes the header and footer, so the last position is the footer;
            // selecting it scrolls the now visible footer into view.
            setSelection(getCount() - 1);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
