/*
 * Offers two image sources and reports the choice to the listener as 1 or 2. The builder is kept
 * so show() can be called more than once.
 */
package com.selnovia.wanyemarket.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 选图方式：回调 1 从相册选择，2 拍照。
 */
public class ImagePickDialog {
    final AlertDialog.Builder builder;

    public ImagePickDialog(Context context, final OnPickListener listener) {
        // which is 0-based, so adding 1 turns the first item into 1 and the second into 2.
        builder = new AlertDialog.Builder(context)
                .setItems(new String[]{"从相册选择", "拍照"}, (d, which) -> listener.onPick(which + 1));
    }

    public void show() {
        builder.show();
    }

    public interface OnPickListener {
        void onPick(int type);
    }
}
