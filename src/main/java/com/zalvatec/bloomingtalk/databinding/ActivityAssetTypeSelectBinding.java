/*
 * Wraps the views of the activity_asset_type_select layout in typed fields, so callers need no
 * per-view lookups. inflate builds the view tree from that layout and passes it to bind, and bind
 * can also be called on a tree inflated elsewhere. bind finds each required child by ID and either
 * builds the binding or throws. Every field is final and set once in the private constructor, so a
 * binding stays tied to the one tree it was built from.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ActivityAssetTypeSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout that
   * bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TranslationButton btnConfirm;

  @NonNull
  public final RecyclerView rvAssetTypes;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TranslationTextView tvTitle;

  /**
   * Private so that every instance comes from bind, after each child view has been found non-null.
   */
  private ActivityAssetTypeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull TranslationButton btnConfirm,
      @NonNull RecyclerView rvAssetTypes, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvDescription, @NonNull TranslationTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.rvAssetTypes = rvAssetTypes;
    this.topBar = topBar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAssetTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssetTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. The false flag
    // leaves attaching to the explicit addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_asset_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssetTypeSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so when a lookup returns null and breaks out,
    // id still names the first missing view. For example, a layout without btnConfirm stops at the
    // second step, and the message names that ID.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TranslationButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.rvAssetTypes;
      RecyclerView rvAssetTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvAssetTypes == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, even
      // when every child was found.
      return new ActivityAssetTypeSelectBinding((ConstraintLayout) rootView, btnClose, btnConfirm,
          rvAssetTypes, topBar, tvDescription, tvTitle);
    }
    // Reached only after a break; getResourceName turns the numeric ID into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
