/*
 * Binds X5InteractionActivity's view fields to views found by id in the given root, failing if a
 * required view is missing. The retry button is wired to onViewClicked through a debouncing
 * listener. unbind clears every field and the listener so the activity's views can be released,
 * and it may run only once.
 */
package com.braravik.kids.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;
import com.braravik.kids.common.jsbridge.X5BridgeWebView;

public class X5InteractionActivity_ViewBinding implements Unbinder {
  private X5InteractionActivity target;

  /**
   * Kept apart from target.btnRetry so unbind can still remove the click listener after the fields
   * are nulled.
   */
  private View retryView;

  @UiThread
  public X5InteractionActivity_ViewBinding(final X5InteractionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", X5BridgeWebView.class);
    target.flErrPage = Utils.findRequiredViewAsType(source, R.id.fl_err_page, "field 'flErrPage'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    retryView = view;
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvErrInfo = Utils.findRequiredViewAsType(source, R.id.tv_err_info, "field 'tvErrInfo'", TextView.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    X5InteractionActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.flErrPage = null;
    target.btnRetry = null;
    target.ivBack = null;
    target.ivIcon = null;
    target.tvMsg = null;
    target.tvErrInfo = null;
    target.bt = null;

    // Clearing the listener drops the reference the lambda holds to the activity.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
