/*
 * Asks the user to confirm, and both outcomes reach one listener. When showCancel is false the
 * dialog can only be closed through OK.
 */
package com.selnovia.wanyemarket.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 确认对话框：确定回调 true；showCancel 时另有取消按钮（取消、返回键回调 false），否则只能点确定。
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, int message, ConfirmDialogListener listener, boolean showCancel) {
        // Resolves the string resource and then delegates, so both constructors behave the same.
        this(context, context.getText(message), listener, showCancel);
    }

    public ConfirmDialog(Context context, CharSequence message, final ConfirmDialogListener listener, boolean showCancel) {
        super(context);
        setMessage(message);
        // With no cancel button, the back key and outside touches are ignored, so the listener
        // only ever hears true.
        setCancelable(showCancel);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (d, which) -> listener.onConfirmResult(true, null));
        if (showCancel) {
            // The cancel button goes through cancel() so that it and the back key share the
            // OnCancelListener below. Both report false, and args is always null.
            setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (d, which) -> cancel());
            setOnCancelListener(d -> listener.onConfirmResult(false, null));
        }
    }

    public interface ConfirmDialogListener {
        void onConfirmResult(boolean confirmed, Bundle args);
    }
}
