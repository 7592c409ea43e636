/*
 * Implements ViewBinding, with getRoot returning the stored LinearLayout field as the root view.
 */
package com.braravik.kids.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogLoginAccountBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

}
