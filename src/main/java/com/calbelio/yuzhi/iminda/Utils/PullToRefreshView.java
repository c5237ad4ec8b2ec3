/*
 * Turns vertical drags into refresh requests for the one AdapterView it wraps, placing a hidden
 * header tip above the list and a hidden footer tip after it. Interception measures each drag from
 * the press point. Once a drag passes the threshold at the list's top or bottom, this view takes
 * over the gesture, and on release it shows the matching tip and calls the listener. mRefreshState
 * then blocks new pulls until the caller calls onHeaderRefreshComplete or onFooterRefreshComplete.
 * The list has to be an inflated child so that onFinishInflate can find it.
 */
package com.calbelio.yuzhi.iminda.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器，里面放一个ListView
 */
public class PullToRefreshView extends LinearLayout {

    // 拖动超过这个距离才算下拉/上拉
    private static final int PULL_THRESHOLD = 60;

    /**
     * Direction claimed by the current gesture; reset on every press, release and cancel.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    /**
     * Which refresh is running; any value but REFRESH_NONE makes checkPull refuse new pulls.
     */
    private static final int REFRESH_NONE = 0;
    private static final int REFRESH_HEADER = 1;
    private static final int REFRESH_FOOTER = 2;

    private TextView mHeaderView;
    private TextView mFooterView;
    private AdapterView<?> mAdapterView;

    /**
     * Press position in this view's coordinates; every drag distance is measured from it.
     */
    private float mDownY;
    private int mPullState = PULL_NONE;
    private int mRefreshState = REFRESH_NONE;
    /**
     * When false, only pull-down can start a refresh.
     */
    private boolean mFootEnabled = true;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mHeaderView = createTipView();
        // The constructor runs before inflated children are added, so index 0 keeps the header
        // above them.
        addView(mHeaderView, 0);
    }

    private TextView createTipView() {
        TextView tv = new TextView(getContext());
        // Ten dp of vertical padding; at density 2.0 this is 20 pixels.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(14);
        tv.setTextColor(Color.GRAY);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Tips stay GONE and take no space until a refresh starts.
        tv.setVisibility(View.GONE);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AdapterView child is used; any other children keep their own layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AdapterView) {
                mAdapterView = (AdapterView<?>) child;
                // 列表占满剩余空间，底部提示才能显示出来
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
                break;
            }
        }
        // Added after inflation, so the footer ends up as the last child, below the list.
        mFooterView = createTipView();
        addView(mFooterView);
    }

    // 列表滚动时会请求父控件不要拦截，这里只往上层传，自己仍然判断是否下拉
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on a MOVE takes the gesture away from the list: the list receives CANCEL
        // and later events come to onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: pressed at y=100, a MOVE at y=170 gives 70, which is past 60, so at the
                // list top this intercepts as a pull-down.
                return checkPull(ev.getY() - mDownY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // mDownY comes from onInterceptTouchEvent or from the DOWN case below, whichever saw the
        // press.
        float deltaY = event.getY() - mDownY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 列表没有接收按下事件时，由这里接收后续事件
                mDownY = event.getY();
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullState == PULL_NONE) {
                    checkPull(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that checkPull never claimed gets one more check at release.
                if (mPullState == PULL_NONE) {
                    checkPull(deltaY);
                }
                // The release must still be past the threshold in the pulled direction; dragging
                // back under 60 before letting go refreshes nothing.
                if (mPullState == PULL_DOWN && deltaY > PULL_THRESHOLD) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP && deltaY < -PULL_THRESHOLD) {
                    footerRefreshing();
                }
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullState = PULL_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 判断拖动是否构成下拉或上拉
    private boolean checkPull(float deltaY) {
        // No pull while a refresh runs, or while no list has been found.
        if (mRefreshState != REFRESH_NONE || mAdapterView == null) {
            return false;
        }
        if (deltaY > PULL_THRESHOLD && isListTop()) {
            mPullState = PULL_DOWN;
            return true;
        }
        // Pull-up also needs footer loading to be enabled through setFootSet.
        if (deltaY < -PULL_THRESHOLD && mFootEnabled && isListBottom()) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean isListTop() {
        // An empty list counts as both top and bottom, so either pull is allowed.
        if (mAdapterView.getCount() == 0) {
            return true;
        }
        View first = mAdapterView.getChildAt(0);
        // The first row must be adapter item 0 and must not be scrolled up under the top padding.
        return mAdapterView.getFirstVisiblePosition() == 0 && first != null
                && first.getTop() >= mAdapterView.getPaddingTop();
    }

    private boolean isListBottom() {
        int count = mAdapterView.getCount();
        if (count == 0) {
            return true;
        }
        // getChildAt indexes visible rows only, so the last one is at getChildCount()-1, not
        // count-1.
        View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
        // Example: with 20 items, getLastVisiblePosition must be 19 and that row's bottom must lie
        // within the height minus the bottom padding.
        return mAdapterView.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
    }

    private void headerRefreshing() {
        // The state is set before the listener runs, so a completion call made inside the callback
        // is not overwritten.
        mRefreshState = REFRESH_HEADER;
        mHeaderView.setText("正在刷新…");
        mHeaderView.setVisibility(View.VISIBLE);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mRefreshState = REFRESH_FOOTER;
        mFooterView.setText("正在加载…");
        mFooterView.setVisibility(View.VISIBLE);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    // 下拉刷新完成
    public void onHeaderRefreshComplete() {
        // The tip is hidden in every case, but the state is cleared only for a running header
        // refresh, so this never ends a footer load.
        mHeaderView.setVisibility(View.GONE);
        if (mRefreshState == REFRESH_HEADER) {
            mRefreshState = REFRESH_NONE;
        }
    }

    // 上拉加载完成
    public void onFooterRefreshComplete() {
        // mFooterView stays null until onFinishInflate has run.
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        if (mRefreshState == REFRESH_FOOTER) {
            mRefreshState = REFRESH_NONE;
        }
    }

    // 是否允许上拉加载
    public void setFootSet(boolean enabled) {
        // Turning this off does not stop a footer load that is already running.
        mFootEnabled = enabled;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * Called from the release event; the view stays in the refreshing state until
     * onHeaderRefreshComplete.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    /**
     * The view stays in the loading state until onFooterRefreshComplete is called.
     */
    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
