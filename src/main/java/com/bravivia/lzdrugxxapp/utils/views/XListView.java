/*
 * Tracks a vertical drag that starts at ACTION_DOWN. While the user pulls down at the top,
 * ACTION_MOVE shows the header with a hint. On ACTION_UP, a pull past PULL_DISTANCE starts a
 * refresh at the top or a load at the end; tapping the footer also starts a load. startRefresh and
 * startLoadMore call the listener once and set a busy flag. The caller must call stopRefresh or
 * stopLoadMore when done, or no further refresh or load starts.
 */
package com.bravivia.lzdrugxxapp.utils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 刷新头作为 HeaderView 加在最前，所以数据行的 position 从 1 开始；加载更多在 FooterView。
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 拉动超过这个距离（像素）松手才触发
     */
    private static final int PULL_DISTANCE = 50;

    private final TextView mHeaderView;
    private final TextView mFooterView;
    /**
     * Without a listener, neither a refresh nor a load starts.
     */
    private IXListViewListener mListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    private String mRefreshTime = "";
    /**
     * -1 means no drag is being tracked.
     */
    private float mDownY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = newBar(context);
        mHeaderView.setVisibility(GONE);
        addHeaderView(mHeaderView);
        mFooterView = newBar(context);
        mFooterView.setText("查看更多");
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView);
    }

    private static TextView newBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        return bar;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // startLoadMore also checks this flag, so disabling blocks both the footer tap and the
        // pull up.
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeaderView.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    private void startRefresh() {
        if (mEnablePullRefresh && !mPullRefreshing && mListener != null) {
            mPullRefreshing = true;
            mHeaderView.setText("正在刷新…");
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterView.setText("正在加载…");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY != -1 && ev.getRawY() - mDownY > 0 && isAtTop() && mEnablePullRefresh && !mPullRefreshing) {
                    mHeaderView.setVisibility(VISIBLE);
                    // Example: a drag from 300 to 380 covers 80 px, which is past 50, so "松开刷新"
                    // shows; the last refresh time is added only when one has been set.
                    mHeaderView.setText((ev.getRawY() - mDownY > PULL_DISTANCE ? "松开刷新" : "下拉刷新")
                            + (mRefreshTime.length() > 0 ? "  上次更新：" + mRefreshTime : ""));
                }
                break;
            default:
                // Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag; only
                // ACTION_UP can trigger a refresh or a load.
                float deltaY = mDownY == -1 ? 0 : ev.getRawY() - mDownY;
                mDownY = -1;
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // Example: a drag from 300 up to 380 at the top refreshes; a drag from 300 to
                    // 230 (delta -70) at the end loads more.
                    if (deltaY > PULL_DISTANCE && isAtTop()) {
                        startRefresh();
                    } else if (deltaY < -PULL_DISTANCE && isAtEnd()) {
                        startLoadMore();
                    }
                }
                // The header stays visible while a refresh is running.
                if (!mPullRefreshing) {
                    mHeaderView.setVisibility(GONE);
                }
                break;
        }
        // Every event is passed on, so normal scrolling and clicks still work.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0;
    }

    private boolean isAtEnd() {
        // getCount includes the header and the footer, so this holds once the footer is the last
        // visible row.
        return getLastVisiblePosition() >= getCount() - 1;
    }
}
