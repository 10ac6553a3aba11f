/*
 * Stand-in for the pull-to-refresh widget, which no registry serves: a small working version with
 * only the members that the app calls. Pulling the view down while it shows its top starts a
 * pull-down refresh; with scroll loading enabled, a scroll that stops on the last row starts a
 * pull-up refresh. doPullRefreshing starts a pull-down refresh after a delay, and the two complete
 * calls end the refreshes.
 */
package com.zf.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView mHeader;
    private final TextView mFooter;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mPullDistance;
    private OnRefreshListener<T> mListener;
    private boolean mScrollLoadEnabled;
    private boolean mPullDownRefreshing;
    private boolean mPullUpRefreshing;
    private boolean mDragging;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        mHeader = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooter = createIndicator(context);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(0, padding, 0, padding);
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first row at the top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the refreshable view shows its last row. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefresh();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        mPullDownRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
        mFooter.setVisibility(GONE);
    }

    private void startPullDownRefresh() {
        if (mPullDownRefreshing) {
            return;
        }
        mPullDownRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    /** Called by the subclass when a scroll has stopped; loads more at the last row. */
    protected void onScrollStopped() {
        if (!mScrollLoadEnabled || mPullUpRefreshing || mPullDownRefreshing || !isReadyForPullUp()) {
            return;
        }
        mPullUpRefreshing = true;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updateDragging(ev.getY() - mDownY);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDragging(pulled);
                if (mDragging) {
                    mHeader.setText(pulled >= mPullDistance ? "松开刷新" : "下拉刷新");
                    mHeader.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pulled >= mPullDistance;
                mDragging = false;
                if (release) {
                    startPullDownRefresh();
                } else if (!mPullDownRefreshing) {
                    mHeader.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void updateDragging(float pulled) {
        if (!mDragging && !mPullDownRefreshing && pulled > mTouchSlop && isReadyForPullDown()) {
            mDragging = true;
        }
    }
}
