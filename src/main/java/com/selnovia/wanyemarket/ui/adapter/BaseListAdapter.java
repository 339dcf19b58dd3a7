/*
 * Generic ListView adapter: a subclass supplies a layout id and a bind method. getView inflates a
 * row only when no recycled view is offered and rebinds it every time, so bind must reset every
 * view it touches. setData swaps the list and refreshes the list view.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据，行视图由 layout 生成后交给 bind
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    protected int layout;

    protected BaseListAdapter(Context context, List<T> data, int layout) {
        this.context = context;
        // The list is held rather than copied, so changes the caller makes appear after
        // notifyDataSetChanged. It must not be null, because getCount calls size() on it.
        this.data = data;
        this.layout = layout;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so ids are not stable when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bind(position, convertView);
        return convertView;
    }

    protected abstract void bind(int position, View view);
}
