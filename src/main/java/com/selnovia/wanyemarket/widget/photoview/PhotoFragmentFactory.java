/*
 * Creates one pager page per product image. create packs this image's url and the whole list into
 * the arguments. The fragment loads its image with Glide and, when tapped, hands the same
 * arguments to ImagePagerActivity.
 */
package com.selnovia.wanyemarket.widget.photoview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;

import java.util.ArrayList;

/**
 * 商品图片页：显示一张图，点击打开大图浏览（全部图片，从这一张开始）。
 */
public class PhotoFragmentFactory {

    public static Fragment create(String url, ArrayList<String> urls, int index, Good good) {
        Bundle args = new Bundle();
        args.putString("url", url);
        // image_urls and image_index go unchanged to ImagePagerActivity as intent extras, so
        // renaming them here changes the extras that activity receives.
        args.putStringArrayList("image_urls", urls);
        args.putInt("image_index", index);
        Fragment f = new PhotoFragment();
        f.setArguments(args);
        return f;
    }

    public static class PhotoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView v = new ImageView(getActivity());
            // Glide.with(this) ties the load to this fragment's lifecycle, so the load stops when
            // the fragment goes away.
            Glide.with(this).load(getArguments().getString("url")).into(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The arguments still hold url as well, so the activity receives it alongside
                    // the list and the index.
                    startActivity(new Intent(getActivity(), ImagePagerActivity.class).putExtras(getArguments()));
                }
            });
            return v;
        }
    }
}
