/*
 * Gives typed access to the views of the simple notification dialog layout: a FrameLayout root, a
 * call-to-action button and a description text. Instances come from either inflate method or from
 * bind on an existing root. bind looks up each required child once and fails fast if one is
 * absent, so the public fields can be used afterwards without further lookups or null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class DialogSimpleNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private so that every instance goes through bind, which has already confirmed each view is
   * present.
   */
  private DialogSimpleNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnCta, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the root passed to bind is the layout root itself and not the
    // parent; the parent is still passed so its layout params apply to the new view.
    View root = inflater.inflate(R.layout.dialog_simple_notification, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.btnCta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; any other root type throws ClassCastException
      // here.
      return new DialogSimpleNotificationBinding((FrameLayout) rootView, btnCta, tvDescription);
    }
    // id still holds the lookup that failed, so if only tvDescription is absent the message names
    // tvDescription and not btnCta.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
