package com.zalvatec.bloomingtalk.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a sender message item.
 */
public final class SenderMessageItemBinding implements ViewBinding {
  
  /**
   * The root view of the layout.
   * The root view is the same as that returned by {@link #getRoot()}.
   */
  @NonNull
  private final LinearLayout rootView;
  
  // Views
  
  @NonNull
  public final TextView senderType;
  
  @NonNull
  public final TextView tvMessage;
  
  @NonNull
  public final AppCompatImageView verifyIcon;
  
  private SenderMessageItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView senderType, @NonNull final TextView tvMessage,
      @NonNull final AppCompatImageView verifyIcon) {
    this.rootView = rootView;
    this.senderType = senderType;
    this.tvMessage = tvMessage;
    this.verifyIcon = verifyIcon;
  }
  
  /**
   * @return The root view of the layout.
   * This method is implemented as a required method declared in the {@link ViewBinding} interface.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
  
  /**
   * Binds an existing <code>rootView</code>; throws if a required child view is missing.
   */
  @NonNull
  public static SenderMessageItemBinding bind(@NonNull final View rootView) {
    // This class has no inflate method, so the view must already exist. id keeps the last id
    // looked up for the error message.
    int id;
    missingId: {
      // Checked in field order. Only the first missing view is reported, even if later ones are
      // absent too.
      id = com.zalvatec.bloomingtalk.ViewIds.senderType;
      @Nullable
      final TextView senderType = ViewBindings.findChildViewById(rootView, id);
      if (senderType == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.tvMessage;
      @Nullable
      final TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.verifyIcon;
      @Nullable
      final AppCompatImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }
      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SenderMessageItemBinding((LinearLayout) rootView, senderType, tvMessage,
          verifyIcon);
    }
    // Throws NullPointerException naming the missing view's resource, not a null argument.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
