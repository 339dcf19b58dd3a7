/*
 * Shows a grid of image paths followed by one extra cell for adding, and reports taps to the owner
 * through the Handler instead of changing the list itself. The last position is the add cell,
 * which sends message 1. Every other cell loads its path with Glide and shows a delete button that
 * sends message 2 carrying that cell's position.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;

import java.util.List;

/**
 * 评价图片宫格：末尾一格为添加(what=1)，每张图片可删除(what=2，obj=位置)
 */
public class ImageAdapter extends BaseListAdapter<String> {

    /**
     * Receives what=1 for add and what=2 with obj set to the position for delete; this adapter
     * never edits its own list.
     */
    Handler handler;

    public ImageAdapter(List<String> paths, Context context, Handler handler) {
        super(context, paths, R.layout.item_image);
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // One more than the list, so an empty list still shows the add cell alone. For example, 3
        // paths give 4 cells: positions 0 to 2 are images and 3 is the add cell.
        return data.size() + 1;
    }

    @Override
    protected void bind(final int position, View view) {
        ImageView image = (ImageView) view.findViewById(R.id.iv_img);
        View delete = view.findViewById(R.id.bt_action);
        if (position == data.size()) {
            // Cancels any pending Glide load on this recycled ImageView, so a late image cannot
            // replace the add icon.
            Glide.clear(image);
            image.setImageResource(android.R.drawable.ic_input_add);
            delete.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
            return;
        }
        Glide.with(context).load(data.get(position)).error(R.mipmap.network).into(image);
        delete.setVisibility(View.VISIBLE);
        // A recycled view that was once the add cell would otherwise keep its listener and send
        // message 1 when an image is tapped.
        view.setOnClickListener(null);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured at bind time, so the message carries the index
                // this view was last bound to.
                handler.obtainMessage(2, position).sendToTarget();
            }
        });
    }
}
