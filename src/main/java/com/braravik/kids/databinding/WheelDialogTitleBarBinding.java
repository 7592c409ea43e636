/*
 * View binding whose getRoot hands back the FrameLayout root, so callers receive it through the
 * ViewBinding interface.
 */
package com.braravik.kids.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class WheelDialogTitleBarBinding implements ViewBinding {
  private FrameLayout rootView;

  public FrameLayout getRootView() {
    return this.rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }
}
