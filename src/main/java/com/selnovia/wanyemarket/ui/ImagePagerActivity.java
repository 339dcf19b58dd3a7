/*
 * Full-screen image browser. initView builds a pager in code with one ImageView per URL from the
 * "image_urls" extra and installs it as the content view, so no layout id is needed. Pages are
 * created and removed as the user swipes.
 */
package com.selnovia.wanyemarket.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.widget.photoview.HackyViewPager;

import java.util.ArrayList;

/**
 * 大图浏览："image_urls" 图片地址，从第 "image_index" 张开始
 */
public class ImagePagerActivity extends Base {

	@Override
	public void initView(Bundle savedInstanceState) {
		// The extra must be present, because getCount calls size() on it.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = new HackyViewPager(this, null);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, which is what instantiateItem
				// returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The pager opens at the first image when no index is given, and the position is set
		// before the pager is shown.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
