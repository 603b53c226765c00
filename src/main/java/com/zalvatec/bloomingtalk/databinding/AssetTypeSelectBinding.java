/*
 * Binds the layout LayoutIds.activity_asset_type_select to typed fields: a ConstraintLayout root
 * and six required child views. Both inflate overloads inflate that layout and pass its root to
 * bind, which looks each view up by id and calls the private constructor only after all six are
 * found. As a result, no instance ever holds a null field.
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class AssetTypeSelectBinding implements ViewBinding {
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
   * Private, so instances come only from bind, which passes views it has already null-checked.
   */
  private AssetTypeSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull TranslationButton btnConfirm, @NonNull RecyclerView rvAssetTypes,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvDescription,
      @NonNull TranslationTextView tvTitle) {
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
  public static AssetTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssetTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only supplies layout params and attaching happens
    // below. With attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(LayoutIds.activity_asset_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssetTypeSelectBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = ViewIds.btnClose;
      // The result is cast to ImageView on assignment, so a view of another class with this id
      // throws ClassCastException before the null check.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnConfirm;
      TranslationButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewIds.rvAssetTypes;
      RecyclerView rvAssetTypes = ViewBindings.findChildViewById(rootView, id);
      if (rvAssetTypes == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws after every child was
      // found.
      return new AssetTypeSelectBinding((ConstraintLayout) rootView, btnClose, btnConfirm,
          rvAssetTypes, topBar, tvDescription, tvTitle);
    }
    // id still holds the id that failed. Lookups run in field-name order, so if btnConfirm and
    // tvTitle are both absent, only btnConfirm is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
