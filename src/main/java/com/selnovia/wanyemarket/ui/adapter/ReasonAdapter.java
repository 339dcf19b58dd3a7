/*
 * Lists cancel-order reasons in the selectable single-line list, showing each string exactly as
 * given.
 */
package com.selnovia.wanyemarket.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 取消订单原因列表
 */
public class ReasonAdapter extends SelectListAdapter<String> {

    public ReasonAdapter(Context context, List<String> reasons) {
        super(context, reasons);
    }

    @Override
    String getText(String item) {
        return item;
    }
}
