/*
 * Wraps the item_reminder_drawer layout in typed references to a date-time label and a message
 * label. The field names and child IDs match ItemReminderBinding, but the layout resource is
 * different and the two classes share no type beyond ViewBinding. inflate creates the tree and
 * sends its root through bind, and bind builds the object only when both children are found.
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

public final class ItemReminderDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by R.id.tvDateTime in this layout's own tree, so it is a different view instance from
   * the one in the item_reminder binding.
   */
  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvMessage;

  private ItemReminderDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDateTime, @NonNull TextView tvMessage) {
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
  public static ItemReminderDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReminderDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. If attachToParent is set, the root is added by hand
    // so that bind still receives the root; a null parent with attach set fails at addView.
    View root = inflater.inflate(R.layout.item_reminder_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReminderDrawerBinding bind(@NonNull View rootView) {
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

      // The root is cast to ConstraintLayout, so this layout must keep that element at its top.
      return new ItemReminderDrawerBinding((ConstraintLayout) rootView, tvDateTime, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error is thrown as NullPointerException with the resource name appended, for example the
    // name of tvMessage when only that label is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
