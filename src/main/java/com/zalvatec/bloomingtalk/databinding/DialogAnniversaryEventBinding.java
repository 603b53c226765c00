/*
 * Inflates or wraps the anniversary event dialog layout and keeps direct references to its close
 * button, two event images and description text. Both inflate overloads end in bind, which looks
 * up each required child by id and either builds the binding or throws naming the first child it
 * could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;

/**
 * The view fields are final and set only in the private constructor, so each is non-null once bind
 * has returned.
 */
public final class DialogAnniversaryEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TranslationButton btnClose;

  @NonNull
  public final ImageView ivEventImage1;

  @NonNull
  public final ImageView ivEventImage2;

  @NonNull
  public final TextView tvDescription;

  private DialogAnniversaryEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull TranslationButton btnClose, @NonNull ImageView ivEventImage1,
      @NonNull ImageView ivEventImage2, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivEventImage1 = ivEventImage1;
    this.ivEventImage2 = ivEventImage2;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the view, so the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static DialogAnniversaryEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnniversaryEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attachment is done manually. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_anniversary_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnniversaryEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // A break jumps to the error path with id still holding the lookup that failed. For example,
    // if the second image is absent, the message names ivEventImage2.
    missingId: {
      id = R.id.btnClose;
      TranslationButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivEventImage1;
      ImageView ivEventImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEventImage1 == null) {
        break missingId;
      }

      id = R.id.ivEventImage2;
      ImageView ivEventImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivEventImage2 == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout, as the layout's root is
      // here.
      return new DialogAnniversaryEventBinding((ConstraintLayout) rootView, btnClose,
          ivEventImage1, ivEventImage2, tvDescription);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
