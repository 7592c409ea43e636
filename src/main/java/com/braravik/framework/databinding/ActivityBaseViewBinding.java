/*
 * Gives typed access to the base layout. inflate inflates activity_base_view and optionally adds
 * it to a parent. bind then finds the ll_main FrameLayout and wraps it together with the root. If
 * ll_main is absent, bind throws a NullPointerException that names the missing view.
 */
package com.braravik.framework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.braravik.framework.R;

public final class ActivityBaseViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  private ActivityBaseViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainContainer) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view manually, so root stays the layout's own root
    // rather than the parent; bind depends on that.
    View root = inflater.inflate(R.layout.activity_base_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets a missing view break past the return and reach the throw.
    missingId: {
      id = R.id.ll_main;
      FrameLayout mainContainer = rootView.findViewById(id);
      if (mainContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type would throw
      // ClassCastException.
      return new ActivityBaseViewBinding((FrameLayout) rootView, mainContainer);
    }
    String missingId = "llMain";
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
