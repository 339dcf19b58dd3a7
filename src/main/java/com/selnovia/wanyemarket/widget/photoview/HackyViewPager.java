/*
 * A pager for zoomable images that lets multi-finger gestures keep flowing to its pages when the
 * pager's own interception fails.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片翻页器：多指缩放时 ViewPager 可能抛出指针越界，这里吞掉不拦截。
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child views, so the gesture continues
            // instead of crashing the activity.
            return false;
        }
    }
}
