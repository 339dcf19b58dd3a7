/*
 * Switches a container between its own children and one shared state view that shows either a
 * progress view or a retry area. The constructor inflates that view into the parent, hidden.
 * showLoading and showError hide every visible sibling and remember them. showContent makes
 * exactly those views visible again, so children that were already hidden stay hidden.
 */
package com.selnovia.wanyemarket.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovia.wanyemarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载状态控制：加载中、加载失败(点击重试)、内容
 */
public class LoadingControl {

    public interface LoadingRetryListener {
        void onRetry();
    }

    public static class LoadingController {

        ViewGroup parent;
        View stateView;
        // 显示状态时被隐藏的内容，显示内容时恢复
        List<View> hidden = new ArrayList<View>();

        public LoadingController(ViewGroup parent, final LoadingRetryListener listener) {
            this.parent = parent;
            // Inflated with attachToRoot false and then added last, so it follows the parent's
            // existing children.
            stateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_loading_state, parent, false);
            stateView.findViewById(R.id.loading_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so a retry listener is
                    // required.
                    listener.onRetry();
                }
            });
            stateView.setVisibility(View.GONE);
            parent.addView(stateView);
        }

        public void showLoading() {
            showState(true);
        }

        public void showError() {
            showState(false);
        }

        public void showContent() {
            for (View v : hidden) {
                v.setVisibility(View.VISIBLE);
            }
            hidden.clear();
            stateView.setVisibility(View.GONE);
        }

        void showState(boolean loading) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View v = parent.getChildAt(i);
                // Views hidden by an earlier showLoading are already GONE and are skipped. A
                // following showError therefore keeps the remembered list with no duplicates.
                if (v != stateView && v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                    hidden.add(v);
                }
            }
            stateView.setVisibility(View.VISIBLE);
            stateView.findViewById(R.id.loading_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
            stateView.findViewById(R.id.loading_error).setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }
}
