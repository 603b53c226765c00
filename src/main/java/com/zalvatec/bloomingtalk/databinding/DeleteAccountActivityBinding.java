/*
 * Holds typed references to the delete-account screen's root ConstraintLayout and seven child
 * views, each found once by ID so callers never look them up again. Callers either inflate the
 * layout through one of the inflate overloads, both of which end in bind, or pass an already
 * inflated root straight to bind. bind checks the children in a fixed order and throws on the
 * first one not found. As a result, an instance exists only when every field is non-null.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

/**
 * Implements ViewBinding so getRoot returns the same root that bind received, typed as
 * ConstraintLayout.
 */
public final class DeleteAccountActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CheckBox confirmCheckbox;

  @NonNull
  public final TranslationButton deleteButton;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TranslationTextView tvTitle;

  private DeleteAccountActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull CheckBox confirmCheckbox,
      @NonNull TranslationButton deleteButton, @NonNull TextView description,
      @NonNull LinearLayout header, @NonNull ProgressBar progressBar,
      @NonNull TranslationTextView tvTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmCheckbox = confirmCheckbox;
    this.deleteButton = deleteButton;
    this.description = description;
    this.header = header;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is never attached and the layout gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attaching, so the parent only supplies layout params and
    // attaching is decided below. With attachToParent true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(LayoutIds.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. For example, a layout without confirmCheckbox exits after two lookups with id
    // equal to ViewIds.confirmCheckbox.
    missingId: {
      id = ViewIds.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.confirmCheckbox;
      CheckBox confirmCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (confirmCheckbox == null) {
        break missingId;
      }

      id = ViewIds.deleteButton;
      TranslationButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ViewIds.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = ViewIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast requires the root passed to bind to
      // be a ConstraintLayout, otherwise a ClassCastException is thrown.
      return new DeleteAccountActivityBinding((ConstraintLayout) rootView, backButton,
          confirmCheckbox, deleteButton, description, header, progressBar, tvTitle);
    }
    // Turns the failing numeric ID into its resource name so the exception message shows which
    // required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
