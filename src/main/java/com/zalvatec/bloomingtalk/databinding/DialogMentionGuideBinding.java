/*
 * Binds the mention-guide dialog layout to typed view fields. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind looks up each required child by ID and
 * creates the holder only when every lookup succeeds; otherwise it throws and names the missing
 * view. The root must be a ConstraintLayout, and the six final child fields are set once in the
 * private constructor.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class DialogMentionGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TranslationTextView btnSuggested1;

  @NonNull
  public final TranslationTextView btnSuggested2;

  @NonNull
  public final TranslationTextView checkBoxText;

  @NonNull
  public final CheckBox checkboxDoNotShow;

  private DialogMentionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull ImageView btnClose,
      @NonNull TranslationTextView btnSuggested1, @NonNull TranslationTextView btnSuggested2,
      @NonNull TranslationTextView checkBoxText, @NonNull CheckBox checkboxDoNotShow) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.btnClose = btnClose;
    this.btnSuggested1 = btnSuggested1;
    this.btnSuggested2 = btnSuggested2;
    this.checkBoxText = checkBoxText;
    this.checkboxDoNotShow = checkboxDoNotShow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMentionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied until the caller places it in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMentionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root, which is
    // what bind expects; attaching is done by addView below. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.dialog_mention_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMentionGuideBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so a break leaves it on the first missing view. For
    // example, if btnSuggested2 is absent, the first three lookups succeed, id ends as
    // ViewIds.btnSuggested2, and the checkbox lookups never run.
    int id;
    missingId: {
      id = ViewIds.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ViewIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnSuggested1;
      TranslationTextView btnSuggested1 = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggested1 == null) {
        break missingId;
      }

      id = ViewIds.btnSuggested2;
      TranslationTextView btnSuggested2 = ViewBindings.findChildViewById(rootView, id);
      if (btnSuggested2 == null) {
        break missingId;
      }

      id = ViewIds.checkBoxText;
      TranslationTextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = ViewIds.checkboxDoNotShow;
      CheckBox checkboxDoNotShow = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDoNotShow == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when all six children were found.
      return new DialogMentionGuideBinding((ConstraintLayout) rootView, bottomLayout, btnClose,
          btnSuggested1, btnSuggested2, checkBoxText, checkboxDoNotShow);
    }
    // This line is reached only through a break. It turns the numeric ID into its resource name
    // for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
