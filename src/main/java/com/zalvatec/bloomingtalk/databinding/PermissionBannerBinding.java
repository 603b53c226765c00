/*
 * Wraps the permission_banner layout in typed references to its title and description labels under
 * a LinearLayout root. The resource IDs banner_description and banner_title become the fields
 * bannerDescription and bannerTitle. inflate creates the tree and passes its root to bind, and
 * bind builds the object only when both labels exist.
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

import com.zalvatec.bloomingtalk.R;

public final class PermissionBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.banner_description. It is checked before the title, so if both are missing
   * the error names this one.
   */
  @NonNull
  public final TextView bannerDescription;

  @NonNull
  public final TextView bannerTitle;

  private PermissionBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bannerDescription, @NonNull TextView bannerTitle) {
    this.rootView = rootView;
    this.bannerDescription = bannerDescription;
    this.bannerTitle = bannerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false but with the parent given keeps the parent's layout
    // params and still returns the root for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.permission_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionBannerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.banner_description;
      TextView bannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (bannerDescription == null) {
        break missingId;
      }

      id = R.id.banner_title;
      TextView bannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. The description and title are
      // passed in constructor order.
      return new PermissionBannerBinding((LinearLayout) rootView, bannerDescription, bannerTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing numeric ID into a readable resource name for the exception
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
