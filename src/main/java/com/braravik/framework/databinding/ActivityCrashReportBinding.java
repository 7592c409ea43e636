/*
 * Holds a ConstraintLayout as the view binding root and returns it from getRoot, with no typed
 * child views.
 */
package com.braravik.framework.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityCrashReportBinding implements ViewBinding {
  private ConstraintLayout rootView;

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
