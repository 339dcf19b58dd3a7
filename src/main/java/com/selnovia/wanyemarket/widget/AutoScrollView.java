/*
 * Text bar that cycles through supply titles. setList resets index to -1 and calls run. run
 * advances index modulo the list size, shows that title, and reposts itself after 3000 ms while
 * the list has more than one item. A click reports the index currently shown.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.bean.Supply;

import java.util.List;

/**
 * 逐条轮播供需标题的文字栏，点击回调当前条的位置。
 */
public class AutoScrollView extends TextView implements Runnable {
    List<Supply> list;
    int index;
    ClickListener clickListener;

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && list != null && !list.isEmpty())
                    clickListener.onClick(index);
            }
        });
    }

    public void setList(List<Supply> list) {
        this.list = list;
        index = -1;
        // Any pending post is removed first, so a new list never runs two cycles at once.
        removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        if (list.isEmpty())
            return;
        index = (index + 1) % list.size();
        setText(list.get(index).getTitle());
        if (list.size() > 1)
            postDelayed(this, 3000);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onClick(int index);
    }
}
