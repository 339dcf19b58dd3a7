/*
 * Stand-in for the maker's base library (org.cj), which no registry serves: the base screen. It runs
 * requests on a background thread and hands each answer or failure back on the main thread, to the
 * screen's onResponse/onFailure or to a RequestCallback; it also shows toasts and the waiting dialog.
 */
package org.cj;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.cj.http.protocol.ProtocolRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseAppCompatFragmentActivity extends AppCompatActivity {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressDialog loading;

    /** Takes the answer of one request in place of the screen's onResponse/onFailure. */
    public class RequestCallback {

        public void onSuccess(String response) throws Exception {
        }

        public void onFailure(Throwable error) {
            handleException(error);
        }
    }

    public void sendRequest(ProtocolRequest request) {
        sendRequest(request, null, 0);
    }

    public void sendRequest(ProtocolRequest request, int wait) {
        sendRequest(request, null, wait);
    }

    public void sendRequest(ProtocolRequest request, RequestCallback callback) {
        sendRequest(request, callback, 0);
    }

    /**
     * Runs request.execute() in the background. wait: -1 silent (no waiting dialog), 0 a dialog
     * without text, otherwise the string resource shown in the dialog.
     */
    public void sendRequest(final ProtocolRequest request, final RequestCallback callback, final int wait) {
        if (wait != -1) {
            showLoading(wait);
        }
        EXECUTOR.execute(() -> {
            try {
                String answer = request.execute();
                mainHandler.post(() -> deliver(request, callback, wait, answer, null));
            } catch (Exception e) {
                mainHandler.post(() -> deliver(request, callback, wait, null, e));
            }
        });
    }

    /** On the main thread: the answer to the success hook; its exception, or the request's, to the failure hook. */
    private void deliver(ProtocolRequest request, RequestCallback callback, int wait, String answer, Exception error) {
        if (wait != -1) {
            hideLoading();
        }
        if (isDestroyed()) {
            return;
        }
        try {
            if (error != null) {
                throw error;
            }
            if (callback != null) {
                callback.onSuccess(answer);
            } else {
                onResponse(request, answer);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(e);
            } else {
                onFailure(request, e);
            }
        }
    }

    public void onResponse(ProtocolRequest request, String response) throws Exception {
    }

    public void onFailure(ProtocolRequest request, Throwable error) {
        handleException(error);
    }

    /** Shows the error's message. */
    public void handleException(Throwable error) {
        showToast(false, error.getMessage() != null ? error.getMessage() : error.toString());
    }

    public void showToast(int resId) {
        showToast(true, getString(resId));
    }

    public void showToast(String message) {
        showToast(true, message);
    }

    public void showToast(boolean success, int resId) {
        showToast(success, getString(resId));
    }

    /** A failure (success false) stays longer. */
    public void showToast(boolean success, String message) {
        Toast.makeText(this, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }

    /** The waiting dialog; resId 0 shows it without text. */
    public void showLoading(int resId) {
        showLoading(resId == 0 ? null : getString(resId));
    }

    public void showLoading(String message) {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCanceledOnTouchOutside(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
