/*
 * One slider page built from a fresh ImageView, which is passed to the base class's
 * bindEventAndShow; each getView call builds a new view.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.cj.view.slider.library.SliderTypes.BaseSliderView;

/**
 * 首页广告轮播的一页：整页一张图。
 */
public class AdSliderView extends BaseSliderView {
    public AdSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        ImageView v = new ImageView(context);
        bindEventAndShow(v);
        return v;
    }
}
