/*
 * Implements ViewBinding, with getRoot returning the stored FrameLayout field as the root view.
 */
package com.braravik.kids.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogChangePwdBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

}
