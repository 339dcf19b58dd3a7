/*
 * Resolves an Html img src as a mipmap resource name of this app and returns that drawable at its
 * intrinsic size, or null when no such resource exists.
 */
package com.selnovia.wanyemarket.utils.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html 中 &lt;img src="name"/&gt; 的图片：src 为 mipmap 资源名
 */
public class HtmlImageGetter implements Html.ImageGetter {

    Context context;

    public HtmlImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = context.getResources().getIdentifier(source, "mipmap", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, and returning null leaves the image to
        // Html's own handling.
        if (id == 0) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(id);
        // Html draws the drawable within its bounds, so the bounds must be set for it to show at
        // full size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
