package com.selnovia.wanyemarket.ui.web;

import android.app.Activity;

/**
 * 网页脚本接口（页面中名为 "ANY"），属于打开网页的界面
 */
public class JsBridge {
    Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public JsBridge(Activity context, Activity activity) {
        this.activity = activity;
    }
}
