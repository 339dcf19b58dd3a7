/*
 * Stand-in for the maker's image slider library (org.cj.view.slider): pages of slides that turn every few seconds.
 */
package org.cj.view.slider.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.cj.view.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends ViewPager implements Runnable {
    static final int INTERVAL = 4000;
    final List<BaseSliderView> sliders = new ArrayList<>();
    boolean cycling = true;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliders.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = sliders.get(position).getView();
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }

            @Override
            public int getItemPosition(Object o) {
                return POSITION_NONE;
            }
        });
        postDelayed(this, INTERVAL);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        getAdapter().notifyDataSetChanged();
    }

    public void removeAllSliders() {
        sliders.clear();
        getAdapter().notifyDataSetChanged();
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!cycling)
            return;
        if (sliders.size() > 1)
            setCurrentItem((getCurrentItem() + 1) % sliders.size());
        postDelayed(this, INTERVAL);
    }
}
