/*
 * Binds the charge-check dialog layout to typed fields. inflate builds the views from the layout
 * and passes the root to bind. bind finds a cancel button, a confirm button and a description text
 * by id and stores them with the root. The fields are final and the constructor is private, so an
 * instance only comes from bind and stays tied to the tree it was bound to; another tree needs a
 * new bind call.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class DialogCheckChargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TranslationButton btnCancel;

  @NonNull
  public final TranslationButton btnConfirm;

  @NonNull
  public final TranslationTextView description;

  private DialogCheckChargeBinding(@NonNull LinearLayout rootView,
      @NonNull TranslationButton btnCancel, @NonNull TranslationButton btnConfirm,
      @NonNull TranslationTextView description) {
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
  public static DialogCheckChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build layout params; attaching is left to the next step
    // so the root is added at most once.
    View root = inflater.inflate(LayoutIds.dialog_check_charge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckChargeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and its id is reported.
    int id;
    missingId: {
      // Ids are checked in this order and id keeps the one being looked up. For example, if
      // btn_cancel is present but btnConfirm is absent, the break leaves ViewIds.btnConfirm in id,
      // and that resource name goes into the exception message.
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
      TranslationTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new DialogCheckChargeBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
