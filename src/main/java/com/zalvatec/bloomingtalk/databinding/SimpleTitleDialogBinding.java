/*
 * Binds the simple title dialog: a FrameLayout root with a call-to-action button and title and
 * description texts. inflate builds the views and passes the root to bind. bind resolves the three
 * children by id in order and returns a binding only when all are present, or else throws naming
 * the first missing one.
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

public final class SimpleTitleDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SimpleTitleDialogBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnCta,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCta = btnCta;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleTitleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no container layout params when returned.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleTitleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below instead of the inflater, so it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.dialog_simple_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleTitleDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // With btnCta present but tvDescription and tvTitle both absent, the block breaks at
      // tvDescription and the error names it.
      id = ViewIds.btnCta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = ViewIds.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups return views; a root that is not a FrameLayout still
      // throws ClassCastException here.
      return new SimpleTitleDialogBinding((FrameLayout) rootView, btnCta, tvDescription, tvTitle);
    }
    // id was last set before the failed lookup, so it identifies exactly the view that broke out
    // of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
