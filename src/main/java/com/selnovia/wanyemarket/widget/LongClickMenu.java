/*
 * Shows the inflated image long-press layout in a focusable popup. Callers look up its item views
 * through getItemView to attach their click handlers.
 */
package com.selnovia.wanyemarket.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selnovia.wanyemarket.R;

/**
 * 网页长按图片弹出的菜单（查看、保存图片）；type 5 为图片菜单，目前只有这一种。
 */
public class LongClickMenu extends PopupWindow {
    public LongClickMenu(Context context, int type, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.menu_longclick_image, null), width, height, true);
        // A background drawable is set together with outside touchability so that a touch outside
        // the popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    public View getItemView(int id) {
        // Returns null when the id is not in the menu layout.
        return getContentView().findViewById(id);
    }
}
