/*
 * Stand-in for the Hyphenate IM SDK (com.hyphenate), which no registry serves: result of an IM call.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
