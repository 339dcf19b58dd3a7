/*
 * Builds the two centred text views used by the refresh widgets, each one height tall, and
 * switches the header text between pull and refresh states.
 */
package com.selnovia.wanyemarket.widget.BGARefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 刷新头部和加载更多尾部的视图，loadMoreEnabled 为 false 时不加载更多。
 */
public class RefreshViewHolder {
    public final TextView header, footer;
    final boolean loadMoreEnabled;
    public final int height;

    public RefreshViewHolder(Context context, boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // 50 dp converted to pixels by truncation, e.g. 150 at density 3. The layouts also use it
        // as the full-pull distance.
        height = (int) (50 * context.getResources().getDisplayMetrics().density);
        header = newText(context, "下拉刷新");
        footer = newText(context, "正在加载...");
    }

    TextView newText(Context context, String text) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setHeight(height);
        v.setText(text);
        return v;
    }

    /** 按下拉距离（头部露出的像素，height 为满）显示提示 */
    public void onPull(int shown) {
        // For example, with height 150, a 149 px pull still shows the pull prompt and 150 shows
        // the release prompt.
        header.setText(shown >= height ? "释放刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        header.setText("正在刷新...");
    }
}
