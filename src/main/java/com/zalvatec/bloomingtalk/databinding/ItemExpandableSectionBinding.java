/*
 * Binds the item_expandable_section layout, whose root is a ConstraintLayout, to typed references
 * for its expand icon, header, content container, content text and title. Both inflate overloads
 * create a standalone root, optionally add it to a parent, and hand it to bind. bind looks up the
 * five children and fails on the first one that is missing.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class ItemExpandableSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExpandIcon;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextView tvSectionContent;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemExpandableSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExpandIcon, @NonNull LinearLayout layoutContent,
      @NonNull LinearLayout layoutHeader, @NonNull TextView tvSectionContent,
      @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.ivExpandIcon = ivExpandIcon;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.tvSectionContent = tvSectionContent;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExpandableSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the root with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExpandableSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout params, and attaching is done separately. A null
    // parent is therefore allowed unless attachToParent is true, in which case addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_expandable_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExpandableSectionBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress; breaking out leaves it on the missing view so the
    // exception below can name it.
    missingId: {
      id = R.id.ivExpandIcon;
      ImageView ivExpandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivExpandIcon == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutHeader;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.tvSectionContent;
      TextView tvSectionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionContent == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type passed to bind fails this cast
      // with ClassCastException.
      return new ItemExpandableSectionBinding((ConstraintLayout) rootView, ivExpandIcon,
          layoutContent, layoutHeader, tvSectionContent, tvSectionTitle);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
