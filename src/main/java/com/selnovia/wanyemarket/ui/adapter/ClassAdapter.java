/*
 * Second-level category list that picks the selected row by id once an id is set, and otherwise
 * leaves the choice to SelectListAdapter.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 二级分类列表；设置了 selectedId 时按 id 标记选中，换了一级分类也不会错标同位置的项
 */
public class ClassAdapter extends SelectListAdapter<Type.Class_> {

    String selectedId;

    public ClassAdapter(Context context, List<Type.Class_> classes) {
        super(context, classes);
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    boolean isSelected(int position) {
        // Passing null to setSelectedId goes back to the base rule; the ids are compared with
        // equals, so an item with a null id never matches.
        return selectedId != null ? selectedId.equals(getItem(position).getId()) : super.isSelected(position);
    }

    @Override
    String getText(Type.Class_ item) {
        return item.getName();
    }
}
