/*
 * Binds MainActivity's five view fields from source and routes the settings icon's taps, through a
 * debounced listener, to onViewClicked. Each lookup throws with its quoted description if its id
 * is missing or has another type. unbind clears the fields and detaches the listener, and it
 * throws when called twice.
 */
package com.braravik.kids.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept so unbind can remove the listener, which captures target, after target.ivSettings has
   * been nulled.
   */
  private View settingsView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.ivMainBg = Utils.findRequiredViewAsType(source, R.id.iv_main_bg, "field 'ivMainBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // These lookups are independent of each other and of the listener above, so their order after
    // it does not matter.
    target.ivBottomLight = Utils.findRequiredViewAsType(source, R.id.iv_bottom_light, "field 'ivBottomLight'", ImageView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMainBg = null;
    target.ivSettings = null;
    target.ivBottomLight = null;
    target.ivLight = null;
    target.rvCourse = null;

    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
