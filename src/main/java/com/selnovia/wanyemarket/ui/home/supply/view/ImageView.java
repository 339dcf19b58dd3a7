/*
 * An EditView entry whose content is a platform ImageView. getImageView exposes it so callers can
 * load the picture into it.
 */
package com.selnovia.wanyemarket.ui.home.supply.view;

import android.content.Context;

/**
 * 图片条目，图片地址在 tag 中
 */
public class ImageView extends EditView {
    android.widget.ImageView imageView;

    public ImageView(Context context) {
        super(context);
        imageView = new android.widget.ImageView(context);
        setContent(imageView);
    }

    public android.widget.ImageView getImageView() {
        return imageView;
    }
}
