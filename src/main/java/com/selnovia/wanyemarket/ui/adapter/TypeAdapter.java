/*
 * Lists top-level categories in the selectable text list, showing each Type by its name.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Type;

import java.util.List;

/**
 * 一级分类列表
 */
public class TypeAdapter extends SelectListAdapter<Type> {

    public TypeAdapter(Context context, List<Type> types) {
        super(context, types);
    }

    @Override
    String getText(Type item) {
        return item.getName();
    }
}
