/*
 * Binds the mute-confirmation dialog layout, whose root is a LinearLayout, to its cancel button,
 * confirm button and description text. inflate builds the tree and bind resolves the three
 * children by ID. If one is missing, bind throws with that view's resource name.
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
import com.zalvatec.bloomingtalk.component.TranslationButton;

public final class DialogMuteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TranslationButton btnCancel;

  @NonNull
  public final TranslationButton btnConfirm;

  @NonNull
  public final TextView description;

  private DialogMuteBinding(@NonNull LinearLayout rootView,
      @NonNull TranslationButton btnCancel, @NonNull TranslationButton btnConfirm,
      @NonNull TextView description) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.description = description;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view here; it is added with addView only when attachToParent
    // is true, and in that case parent must not be null.
    View root = inflater.inflate(LayoutIds.dialog_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMuteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, confirm, description. If btnConfirm is missing, the
    // description lookup is skipped and the message names btnConfirm.
    missingId: {
      id = ViewIds.btn_cancel;
      TranslationButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = ViewIds.btnConfirm;
      TranslationButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new DialogMuteBinding((LinearLayout) rootView, btnCancel, btnConfirm, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
