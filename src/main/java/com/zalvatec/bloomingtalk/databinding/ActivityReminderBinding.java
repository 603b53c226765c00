/*
 * Binds layout activity_reminder to final fields: a ConstraintLayout root containing an
 * ImageButton, a RecyclerView, a LinearLayout, a nested ConstraintLayout and two text views.
 * Creation runs one way: inflate produces the tree, bind resolves the six children in a fixed
 * order, and the private constructor stores them, so callers get either a complete instance or a
 * NullPointerException.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ActivityReminderBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the ConstraintLayout type rather than
   * plain View, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final RecyclerView rvReminderList;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TranslationTextView tvTitle;

  private ActivityReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull RecyclerView rvReminderList,
      @NonNull LinearLayout titleContainer, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvCount, @NonNull TranslationTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvReminderList = rvReminderList;
    this.titleContainer = titleContainer;
    this.topBar = topBar;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container; use the three-argument
    // form when the view will be placed in a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReminderBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in the constructor's field order. The first null jumps past the return
    // to the throw, so later views are never searched and only one missing id is reported even if
    // several are absent.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvReminderList;
      RecyclerView rvReminderList = ViewBindings.findChildViewById(rootView, id);
      if (rvReminderList == null) {
        break missingId;
      }

      id = R.id.titleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityReminderBinding((ConstraintLayout) rootView, btnClose, rvReminderList,
          titleContainer, topBar, tvCount, tvTitle);
    }
    // getResourceName turns the int id into the package-qualified name, such as one ending in
    // id/tvCount, which makes the message readable; it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
