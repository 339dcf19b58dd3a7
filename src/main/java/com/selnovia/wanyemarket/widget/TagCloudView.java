/*
 * Lays out text tags in rows that wrap at the view's width. onMeasure and onLayout run the same
 * flow pass, one to sum the height and one to place the children, so the measured size always
 * matches the placement. setTags replaces all children.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 标签云：标签从左到右排列，放不下时换行。
 */
public class TagCloudView extends ViewGroup {
    /**
     * Gap in pixels used between tags, between rows and as tag padding.
     */
    static final int GAP = 16;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        // A null list leaves the view empty, the same as an empty list.
        if (tags == null)
            return;
        for (String tag : tags) {
            TextView v = new TextView(getContext());
            v.setText(tag);
            v.setPadding(GAP, GAP / 2, GAP, GAP / 2);
            v.setBackgroundColor(0xFFF2F2F2);
            addView(v);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get an unspecified height so each tag takes its natural size.
        measureChildren(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, flow(width, false));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** 按宽度排布标签，返回总高度 */
    int flow(int width, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
            // The x > 0 check means a tag wider than the view starts its row rather than leaving
            // an empty row above it. Example: at width 100, tags of 40, 40 and 30 go to x 0 and 56
            // (56 + 40 = 96 fits), and the third wraps because 112 + 30 exceeds 100.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            if (layout)
                v.layout(x, y, x + w, y + h);
            x += w + GAP;
            rowHeight = Math.max(rowHeight, h);
        }
        // The height is the last row's top plus its tallest tag; with no children it is 0.
        return y + rowHeight;
    }
}
