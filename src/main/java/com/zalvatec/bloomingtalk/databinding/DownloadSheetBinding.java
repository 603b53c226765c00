/*
 * Binds the layout LayoutIds.layout_download_sheet, whose root is a LinearLayout, to two required
 * child views: a LinearLayout container and a TextView. inflate inflates the layout and passes the
 * root to bind. bind looks up both ids and constructs the binding only if both are found;
 * otherwise it throws a NullPointerException naming the missing one.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

public final class DownloadSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final TextView cancelButton;

  /**
   * Private, so only bind creates instances, after both children were checked for null.
   */
  private DownloadSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionsContainer, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root ends up without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params and addView below attaches
    // on request. attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.layout_download_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSheetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = ViewIds.actionsContainer;
      // Searches descendants of rootView only. A non-ViewGroup root gives null here, and
      // actionsContainer is reported.
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DownloadSheetBinding((LinearLayout) rootView, actionsContainer, cancelButton);
    }
    // id names the failed lookup. If both views are absent, actionsContainer is reported because
    // it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
