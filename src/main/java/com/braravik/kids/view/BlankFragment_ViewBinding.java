/*
 * Connects a BlankFragment to its inflated layout. The constructor looks up each view by id and
 * stores it in the fragment's field, and gives the retry button a debouncing listener that calls
 * onViewClicked. unbind reverses this once, nulling the fields and the listener; a second call
 * throws.
 */
package com.braravik.kids.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;
import com.braravik.kids.common.jsbridge.HmBridgeWebView;

public class BlankFragment_ViewBinding implements Unbinder {
  private BlankFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View btnRetryView;

  @UiThread
  public BlankFragment_ViewBinding(final BlankFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails, naming the field, if the id is missing from the layout or its
    // view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", HmBridgeWebView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvErrInfo = Utils.findRequiredViewAsType(source, R.id.tv_err_info, "field 'tvErrInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_retry, "field 'btnRetry' and method 'onViewClicked'");
    target.btnRetry = Utils.castView(view, R.id.btn_retry, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // Debouncing drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.flErrPage = Utils.findRequiredViewAsType(source, R.id.fl_err_page, "field 'flErrPage'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.bt = Utils.findRequiredViewAsType(source, R.id.bt, "field 'bt'", Button.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.webView = null;
    target.ivIcon = null;
    target.tvErrInfo = null;
    target.btnRetry = null;
    target.flErrPage = null;
    target.ivBack = null;
    target.bt = null;
    target.tvMsg = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
