/*
 * Wraps the item_reminder layout in typed references to a date-time label and a message label.
 * inflate creates the tree and hands its root to bind; bind can also wrap an existing tree. bind
 * checks tvDateTime first and tvMessage second, and the binding is built only when both exist.
 */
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

import com.zalvatec.bloomingtalk.R;

public final class ItemReminderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from R.id.tvDateTime. The binding holds only the view; it never formats or sets the
   * text.
   */
  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMessage;

  private ItemReminderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDateTime,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.tvDateTime = tvDateTime;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when a parent is given, so the returned view is the layout root,
    // which bind casts. A true attachToParent needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.item_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.tvDateTime;
      TextView tvDateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDateTime == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. The two labels are passed in
      // constructor order.
      return new ItemReminderBinding((ConstraintLayout) rootView, tvDateTime, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This reports the resource name of whichever ID was checked last. If both labels are missing,
    // that is tvDateTime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
