/*
 * Shows the cancel reasons as a titled list. The 0-based index of the tapped item in reasons goes
 * to the listener.
 */
package com.selnovia.wanyemarket.widget;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

/**
 * 取消原因选择，回调所选原因的位置。
 */
public class ReasonDialog {
    final AlertDialog.Builder builder;

    public ReasonDialog(Context context, List<String> reasons, final OnReasonSelectListener listener) {
        // The list is copied into an array here, so later changes to reasons do not appear in the
        // dialog.
        builder = new AlertDialog.Builder(context).setTitle("取消原因")
                .setItems(reasons.toArray(new String[0]), (d, which) -> listener.onReasonSelected(which));
    }

    public void show() {
        builder.show();
    }

    public interface OnReasonSelectListener {
        void onReasonSelected(int position);
    }
}
