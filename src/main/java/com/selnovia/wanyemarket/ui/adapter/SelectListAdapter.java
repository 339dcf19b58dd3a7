/*
 * Base for single-line text lists where one row can be marked. A subclass only turns an item into
 * text. setSelected stores a position and redraws, and bind marks the row whose position matches.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;

import java.util.List;

/**
 * 单行文字、可标记选中项的列表
 */
abstract class SelectListAdapter<T> extends BaseListAdapter<T> {

    /**
     * -1 matches no position, so no row is marked until setSelected is called.
     */
    int selected = -1;

    SelectListAdapter(Context context, List<T> data) {
        super(context, data, R.layout.item_text);
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    boolean isSelected(int position) {
        return position == selected;
    }

    abstract String getText(T item);

    @Override
    protected void bind(int position, View view) {
        ((TextView) view).setText(getText(getItem(position)));
        // Each bind sets the state to true or false, so recycled rows never keep an old mark.
        view.setSelected(isSelected(position));
    }
}
