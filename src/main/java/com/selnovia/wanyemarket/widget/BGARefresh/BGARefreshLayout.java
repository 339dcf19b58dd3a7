/*
 * Vertical layout that places a refresh header above its first child and a load-more footer below
 * it; setRefreshViewHolder supplies both and must be called once the child exists. A negative top
 * padding on the layout hides the header. Pulling down from the top grows that padding and starts
 * a refresh when it reaches 0. An upward drag at the bottom, or scrolling to the end, starts
 * loading more. refreshing and loadingMore exclude each other, and the caller ends them with
 * endRefreshing and endLoadingMore.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载更多的布局。第一个子视图是内容；下拉过头部高度松手开始刷新，
 * 内容滚到底部或在底部上拉时开始加载更多（代理返回 true 才进入加载状态）。
 */
public class BGARefreshLayout extends LinearLayout {
    RefreshViewHolder holder;
    View content;
    BGARefreshLayoutDelegate delegate;
    BGARefreshMoveListener moveListener;
    boolean refreshing, loadingMore, showLoadingMoreView = true;
    float downY;
    final int touchSlop;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshViewHolder(RefreshViewHolder holder) {
        this.holder = holder;
        // Read before the header is inserted at index 0, so this is the original first child.
        content = getChildAt(0);
        // Height 0 with weight 1 makes the content fill whatever the header and footer leave.
        content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(holder.header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(holder.footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        holder.footer.setVisibility(GONE);
        // A negative padding of one header height pushes the header off the top.
        setPadding(0, -holder.height, 0, 0);
        // 列表、网页等滚到底部时加载更多
        content.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                // Fires only when the content can't scroll further down but can scroll up, so
                // content too short to scroll never triggers it here.
                if (!v.canScrollVertically(1) && v.canScrollVertically(-1))
                    beginLoadingMore();
            }
        });
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setMoveEventListener(BGARefreshMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setIsShowLoadingMoreView(boolean show) {
        showLoadingMoreView = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 内容在顶部时下拉由本布局接管
                return holder != null && !refreshing && dy > touchSlop && !content.canScrollVertically(-1);
            case MotionEvent.ACTION_UP:
                // 内容在底部时上拉一次加载一次
                if (holder != null && dy < -touchSlop && !content.canScrollVertically(1))
                    beginLoadingMore();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (holder == null || refreshing)
            return super.onTouchEvent(e);
        int dy = (int) (e.getY() - downY);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 头部露出手指移动距离的一半，最多露出一个头部高度
                int shown = Math.max(0, Math.min(dy / 2, holder.height));
                setPadding(0, shown - holder.height, 0, 0);
                holder.onPull(shown);
                if (moveListener != null)
                    moveListener.onMove(this, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The padding reaches 0 only when the header was fully shown.
                if (getPaddingTop() >= 0)
                    beginRefreshing();
                else
                    setPadding(0, -holder.height, 0, 0);
                break;
        }
        return true;
    }

    public void beginRefreshing() {
        // A refresh can't start during a load-more, and can't start twice.
        if (refreshing || loadingMore)
            return;
        refreshing = true;
        setPadding(0, 0, 0, 0);
        holder.onRefreshing();
        if (delegate != null)
            delegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        refreshing = false;
        if (holder != null) {
            setPadding(0, -holder.height, 0, 0);
            holder.onPull(0);
        }
    }

    public void beginLoadingMore() {
        if (refreshing || loadingMore || delegate == null || !holder.loadMoreEnabled)
            return;
        // The delegate decides: returning false leaves loadingMore false, so the next trigger asks
        // again.
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            // The footer shows only when showLoadingMoreView is set; loading proceeds either way.
            if (showLoadingMoreView)
                holder.footer.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (holder != null)
            holder.footer.setVisibility(GONE);
    }

    public interface BGARefreshLayoutDelegate {
        /** 开始刷新 */
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** 开始加载更多，返回是否真的在加载 */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public interface BGARefreshMoveListener {
        /** 下拉时手指移动的距离 */
        void onMove(BGARefreshLayout refreshLayout, int vector);
    }
}
