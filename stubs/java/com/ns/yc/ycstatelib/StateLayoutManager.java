// Stand-in for YCStateLayout's StateLayoutManager and its Builder (not served): a FrameLayout root that
// holds the content view (inflated at build) and the loading, empty and error views (inflated when first
// shown); showing one view hides the others. A click on the error view calls the retry listener. No caller
// shows a network-error view, so its layout and listener are taken and not kept.
package com.ns.yc.ycstatelib;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class StateLayoutManager {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int loadingLayoutId;
        private OnRetryListener onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder errorView(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder onNetworkListener(OnNetworkListener listener) {
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }

    private final Builder builder;
    private final FrameLayout rootLayout;
    private final SparseArray<View> views = new SparseArray<>();

    private StateLayoutManager(Builder builder) {
        this.builder = builder;
        rootLayout = new FrameLayout(builder.context);
        show(builder.contentLayoutId);
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public void showLoading() {
        show(builder.loadingLayoutId);
    }

    public void showContent() {
        show(builder.contentLayoutId);
    }

    public void showEmptyData() {
        show(builder.emptyLayoutId);
    }

    public void showError() {
        View errorView = show(builder.errorLayoutId);
        if (builder.onRetryListener != null) {
            errorView.setOnClickListener(v -> builder.onRetryListener.onRetry());
        }
    }

    private View show(int layoutId) {
        View shown = views.get(layoutId);
        if (shown == null) {
            shown = LayoutInflater.from(rootLayout.getContext()).inflate(layoutId, rootLayout, false);
            views.put(layoutId, shown);
            rootLayout.addView(shown);
        }
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
        }
        return shown;
    }
}
