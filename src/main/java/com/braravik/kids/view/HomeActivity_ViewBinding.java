/*
 * Binds HomeActivity's avatar, star, gemstone, name and list views, plus its settings button, to
 * one layout root, and undoes that binding. The constructor looks up each required view under
 * source by id, casts it and writes it into the activity's fields. It then gives the settings view
 * a debounced listener that calls onViewClicked. Each lookup throws with its quoted description if
 * the id is missing or has another type. unbind nulls every field it set and detaches the
 * listener, and a second call throws.
 */
package com.braravik.kids.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravik.kids.R;
import com.braravik.kids.widget.HmRecyclerView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields. It becomes null on the first unbind, which is
   * how a repeat call is detected.
   */
  private HomeActivity target;

  /**
   * Kept apart from target.ivSettings so the listener can still be detached after that field has
   * been nulled.
   */
  private View settingsView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivHomeStar = Utils.findRequiredViewAsType(source, R.id.iv_home_star, "field 'ivHomeStar'", ImageView.class);
    target.tvStarNum = Utils.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tvStarNum'", TextView.class);
    target.ivHomeGemstone = Utils.findRequiredViewAsType(source, R.id.iv_home_gemstone, "field 'ivHomeGemstone'", ImageView.class);
    target.tvGemstoneNum = Utils.findRequiredViewAsType(source, R.id.tv_gemstone_num, "field 'tvGemstoneNum'", TextView.class);
    target.rvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", HmRecyclerView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // Found as a plain View first, so one reference serves the cast field, the saved settingsView
    // and the listener registration.
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivHomeStar = null;
    target.tvStarNum = null;
    target.ivHomeGemstone = null;
    target.tvGemstoneNum = null;
    target.rvHome = null;
    target.tvUserName = null;
    target.ivSettings = null;

    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
