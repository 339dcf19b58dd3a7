/*
 * ListView with pull-to-refresh in a padded header box and load-more on reaching the last row.
 * onTouchEvent reveals the header by half the drag distance while the list is at the top, and
 * fires refresh on release once it is fully shown. onScrollStateChanged fires loadMore when
 * scrolling stops at the last row. The refreshing, loading and loadFull flags gate both: callers
 * must end each with refreshComplete or loadComplete and report page sizes through setResultSize.
 */
package com.selnovia.wanyemarket.widget.AutoListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selnovia.wanyemarket.widget.BGARefresh.RefreshViewHolder;

/**
 * 下拉刷新、滚到最后一行自动加载的 ListView。头部占位置 0；setResultSize 收到的条数少于一页时不再加载。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
    static final int PAGE_SIZE = 10;
    final RefreshViewHolder holder;
    final LinearLayout headerBox;
    OnRefreshListener onRefreshListener;
    OnLoadListener onLoadListener;
    boolean refreshing, loading, loadFull;
    float downY;

    public AutoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = new RefreshViewHolder(context, true);
        headerBox = new LinearLayout(context);
        // The header sits inside headerBox, whose negative top padding hides it; showHeader(0)
        // starts it fully hidden.
        headerBox.addView(holder.header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        showHeader(0);
        // Header and footer are added as non-selectable, and the header sits at position 0, so
        // adapter rows start at position 1.
        addHeaderView(headerBox, null, false);
        addFooterView(holder.footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        onRefreshListener = l;
    }

    public void setOnLoadListener(OnLoadListener l) {
        onLoadListener = l;
    }

    void showHeader(int shown) {
        // shown is the visible part: 0 gives padding −height (hidden), and height gives padding 0
        // (fully shown).
        headerBox.setPadding(0, shown - holder.height, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!refreshing) {
            // Half the drag, clamped to 0..height. With height 150, a 200 px drag shows 100 and a
            // 400 px drag shows 150.
            int shown = Math.max(0, Math.min((int) (e.getY() - downY) / 2, holder.height));
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 只在列表顶部时下拉出头部
                    if (getFirstVisiblePosition() != 0)
                        downY = e.getY();
                    else {
                        showHeader(shown);
                        holder.onPull(shown);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Refresh fires only if the header was fully pulled out at the top and a
                    // listener exists; otherwise the header snaps back hidden.
                    if (getFirstVisiblePosition() == 0 && shown >= holder.height && onRefreshListener != null) {
                        refreshing = true;
                        showHeader(holder.height);
                        holder.onRefreshing();
                        onRefreshListener.refresh();
                    } else
                        showHeader(0);
                    break;
            }
        }
        // The list still receives every event, so normal scrolling keeps working during a pull.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // getCount includes the header and footer, so the last position is the footer row.
        if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && !loading && !loadFull
                && !refreshing && onLoadListener != null) {
            loading = true;
            onLoadListener.loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }

    public void refreshComplete() {
        refreshing = false;
        showHeader(0);
        holder.onPull(0);
    }

    public void loadComplete() {
        loading = false;
    }

    /** 本次收到的条数，少于一页说明没有更多了 */
    public void setResultSize(int size) {
        loadFull = size < PAGE_SIZE;
        holder.footer.setText(loadFull ? "没有更多了" : "正在加载...");
    }

    public interface OnRefreshListener {
        void refresh();
    }

    public interface OnLoadListener {
        void loadMore();
    }
}
