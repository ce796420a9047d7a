/*
 * A ListView with a pull-to-refresh header and a load-more footer. While the first row is visible,
 * touch moves resize a header TextView by half the finger travel. An ACTION_UP with the header at
 * or past mRefreshHeight calls onRefresh, and any action other than DOWN or MOVE collapses the
 * header. Footer clicks, and scrolling that comes to rest with the last position visible, go
 * through loadMore. loadMore calls onLoadMore only while pull-load is enabled and a listener is
 * set. The view registers itself as its own scroll listener.
 */
package com.lanlelix.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 在列表顶部下拉超过刷新高度后松开调用 onRefresh；滑到底部停下或点底部的“加载更多”调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The host implements these callbacks; they are called from touch, click and scroll handling.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private TextView mHeader;
    private TextView mFooter;
    /**
     * Current header height in pixels, never negative; above zero means a pull is open.
     */
    private int mHeaderHeight;
    /**
     * Pull threshold read from a dimension resource, also used as the footer's fixed height.
     */
    private int mRefreshHeight;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private boolean mPullLoadEnable = true;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRefreshHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_refresh_height);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // Starts at height zero so the header takes no room until pulled.
        mHeader.setHeight(0);
        addHeaderView(mHeader, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setHeight(mRefreshHeight);
        mFooter.setText(R.string.xlistview_footer_hint_normal);
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // Without this registration onScrollStateChanged never runs, and scrolling to the bottom
        // would not load.
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // GONE frees the footer's space; loadMore also refuses while disabled.
        mFooter.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void loadMore() {
        if (mPullLoadEnable && mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * Negative heights clamp to 0, and the label flips at the threshold: with mRefreshHeight 120,
     * a height of 130 shows the ready hint and -10 becomes 0 with the normal hint.
     */
    private void setHeaderHeight(int height) {
        mHeaderHeight = Math.max(height, 0);
        mHeader.setHeight(mHeaderHeight);
        mHeader.setText(mHeaderHeight >= mRefreshHeight ? R.string.xlistview_header_hint_ready
                : R.string.xlistview_header_hint_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no DOWN was recorded, this first MOVE only sets the baseline, so deltaY is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // A 40px downward move grows the header by 20px. Once the header is open, upward
                // moves shrink it too, and returning true keeps the list from scrolling meanwhile.
                if (getFirstVisiblePosition() == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                    // 下拉时拉出头部，阻力为一半
                    setHeaderHeight(mHeaderHeight + (int) (deltaY / 2));
                    return true;
                }
                break;
            default:
                // The height is read before setHeaderHeight(0) overwrites it, and only UP
                // refreshes; CANCEL just collapses the header.
                mLastY = -1;
                boolean refresh = ev.getAction() == MotionEvent.ACTION_UP && mHeaderHeight >= mRefreshHeight;
                setHeaderHeight(0);
                if (refresh && mListener != null) {
                    mListener.onRefresh();
                }
                break;
        }
        // DOWN events and moves that are not pulls reach ListView for normal scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so the last position is the footer. Each
        // time scrolling settles there, loadMore runs again.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    /**
     * Required by the interface; no per-frame work is needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
