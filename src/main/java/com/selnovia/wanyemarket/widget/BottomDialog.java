/*
 * Shows a dialog with no title whose window sits at the bottom of the screen. SpecDialog builds on
 * it.
 */
package com.selnovia.wanyemarket.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * 无标题、贴在屏幕底部的对话框。
 */
public class BottomDialog extends Dialog {
    public BottomDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so the request is made here
        // in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
