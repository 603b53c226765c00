/*
 * Binds the simple notification dialog: a FrameLayout root with one call-to-action button, a
 * container and a description text. inflate produces the views and hands the root to bind. bind
 * finds the three children by id in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

public final class SimpleNotificationDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final ConstraintLayout dialogContainer;

  @NonNull
  public final TextView tvDescription;

  private SimpleNotificationDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnCta, @NonNull ConstraintLayout dialogContainer,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.dialogContainer = dialogContainer;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleNotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent for layout params; the caller is responsible for placing
    // the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleNotificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens only through addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(LayoutIds.dialog_simple_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleNotificationDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // Lookups go btnCta, dialogContainer, tvDescription; the first null one ends the block and
      // decides which id is reported.
      id = ViewIds.btnCta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = ViewIds.dialogContainer;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout for this cast; the three children were already
      // checked to be non-null.
      return new SimpleNotificationDialogBinding((FrameLayout) rootView, btnCta, dialogContainer,
          tvDescription);
    }
    // The resource name, rather than the bare integer id, goes into the message, so the failing
    // view can be read straight from the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
