/*
 * Shows four share targets in a list. The tapped position is converted into a target code before
 * the listener is called.
 */
package com.selnovia.wanyemarket.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 分享目标选择：回调 17 微信好友、34 微信朋友圈、51 QQ 好友、68 QQ 空间。
 */
public class ShareDialog {
    /**
     * The array is indexed by list position, so its order must match the item labels. Tapping the
     * second item, for example, passes 34.
     */
    static final int[] TARGETS = {17, 34, 51, 68};
    final AlertDialog.Builder builder;

    public ShareDialog(Context context, final ShareItemListener listener) {
        builder = new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈", "QQ好友", "QQ空间"}, (d, which) -> listener.onShareItemClick(TARGETS[which]));
    }

    public void show() {
        builder.show();
    }

    public interface ShareItemListener {
        void onShareItemClick(int shareTo);
    }
}
