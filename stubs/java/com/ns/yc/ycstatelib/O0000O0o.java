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

public class O0000O0o {

    public static Builder O000000o(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int emptyLayoutId;
        private int errorLayoutId;
        private int loadingLayoutId;
        private O00000o0_2 onRetryListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder O00000oO(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder O00000o0(int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder O00000o(int layoutId) {
            errorLayoutId = layoutId;
            return this;
        }

        public Builder O000000o(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder O00000Oo(int layoutId) {
            return this;
        }

        public Builder O000000o(O00000o0_2 listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder O000000o(O00000Oo_2 listener) {
            return this;
        }

        public O0000O0o O000000o() {
            return new O0000O0o(this);
        }
    }

    private final Builder builder;
    private final FrameLayout rootLayout;
    private final SparseArray<View> views = new SparseArray<>();

    private O0000O0o(Builder builder) {
        this.builder = builder;
        rootLayout = new FrameLayout(builder.context);
        show(builder.contentLayoutId);
    }

    public FrameLayout O00000oO() {
        return rootLayout;
    }

    public void O000000o() {
        show(builder.loadingLayoutId);
    }

    public void O00000Oo() {
        show(builder.contentLayoutId);
    }

    public void O00000o0() {
        show(builder.emptyLayoutId);
    }

    public void O00000o() {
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
