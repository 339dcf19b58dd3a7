/*
 * Shows a notice with a fixed title and one button. Pressing the button reports true to the
 * callback with a null Bundle.
 */
package com.selnovia.wanyemarket.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 礼包提示对话框，点“知道了”回调 true。
 */
public class GiftDialog extends AlertDialog {

    public GiftDialog(Context context, CharSequence info, final Callback callback) {
        super(context);
        setTitle("礼包");
        setMessage(info);
        setButton(BUTTON_POSITIVE, "知道了", (d, which) -> callback.onResult(true, null));
    }

    public interface Callback {
        void onResult(boolean success, Bundle bundle);
    }
}
