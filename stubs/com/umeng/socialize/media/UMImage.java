/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a shared image.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both constructors drop their arguments; Umeng's UMImage keeps them as the shared image.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
