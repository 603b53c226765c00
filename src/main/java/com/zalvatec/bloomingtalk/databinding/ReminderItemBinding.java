package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_reminder layout.
 */
public final class ReminderItemBinding implements ViewBinding {
  
  /**
   * The root view of the layout.
   * The root view is the same as that returned by {@link #getRoot()}.
   */
  @NonNull
  private final ConstraintLayout rootView;
  
  // Views
  
  @NonNull
  public final TextView tvDateTime;
  
  @NonNull
  public final TextView tvMessage;
  
  private ReminderItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView tvDateTime, @NonNull final TextView tvMessage) {
    this.rootView = rootView;
    this.tvDateTime = tvDateTime;
    this.tvMessage = tvMessage;
  }
  
  /**
   * @return The root view of the layout.
   * This method is implemented as a required method declared in the {@link ViewBinding} interface.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  // Factory Methods
  
  /**
   * Inflates the layout and binds it, adding the root to <code>parent</code> when
   * <code>attachToParent</code> is set.
   */
  @NonNull
  public static ReminderItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only supplies layout params here. Attaching is handled by the branch below.
    @NonNull
    final View root = inflater.inflate(com.zalvatec.bloomingtalk.LayoutIds.item_reminder,
      parent, false);
    // When attachToParent is true, parent must be non-null even though it is @Nullable, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return ReminderItemBinding.bind(root);
  }
  
  /**
   * Binds an existing <code>rootView</code>; throws if a required child view is missing.
   */
  @NonNull
  public static ReminderItemBinding bind(@NonNull final View rootView) {
    // id holds the last id looked up, so a break reports the first view missing, in field order.
    int id;
    missingId: {
      id = com.zalvatec.bloomingtalk.ViewIds.tvDateTime;
      @Nullable
      final TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.tvMessage;
      @Nullable
      final TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ReminderItemBinding((ConstraintLayout) rootView, tvDateTime, tvMessage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
