/*
 * Lists Gifts items by name only, using the shared item_row layout.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Gifts;

import java.util.List;

/**
 * 专题活动列表行：活动名称
 */
public class ActivityListAdapter extends BaseListAdapter<Gifts> {

    public ActivityListAdapter(Context context, List<Gifts> activities) {
        super(context, activities, R.layout.item_row);
    }

    @Override
    protected void bind(int position, View view) {
        // item_row contains an image view that this list never fills, so it is hidden on every
        // bind.
        view.findViewById(R.id.iv_img).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_name)).setText(getItem(position).getName());
    }
}
