/*
 * Stand-in for the maker's image slider library (org.cj.view.slider): one slide, an image loaded from a URL.
 */
package org.cj.view.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public abstract class BaseSliderView {
    protected final Context context;
    String url;
    int errorRes;
    ScaleType scaleType = ScaleType.CenterCrop;
    OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView error(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    /** 新建这一页的视图 */
    public abstract View getView();

    /** 给图片视图加载图片并绑定点击 */
    protected void bindEventAndShow(ImageView target) {
        target.setScaleType(scaleType == ScaleType.Fit ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP);
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onSliderClick(BaseSliderView.this);
            }
        });
        Glide.with(context).load(url).error(errorRes).into(target);
    }

    public enum ScaleType {
        Fit, CenterCrop
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
