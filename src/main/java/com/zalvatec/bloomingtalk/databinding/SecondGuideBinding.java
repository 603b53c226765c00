/*
 * Holds typed references to a guide view's root LinearLayout and six children: a TextView, an
 * ImageView and four TranslationTextViews. Callers either inflate the layout with inflate, which
 * hands the new root to bind, or pass an existing root to bind directly. bind looks the children
 * up in a fixed order and throws on the first one missing, so a returned instance has no null
 * field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class SecondGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView bottomBadge;

  @NonNull
  public final TranslationTextView bottomContent;

  @NonNull
  public final TranslationTextView bottomDesc;

  @NonNull
  public final TranslationTextView topContent;

  @NonNull
  public final TranslationTextView topDesc;

  private SecondGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView badge,
      @NonNull ImageView bottomBadge, @NonNull TranslationTextView bottomContent,
      @NonNull TranslationTextView bottomDesc, @NonNull TranslationTextView topContent,
      @NonNull TranslationTextView topDesc) {
    this.rootView = rootView;
    this.badge = badge;
    this.bottomBadge = bottomBadge;
    this.bottomContent = bottomContent;
    this.bottomDesc = bottomDesc;
    this.topContent = topContent;
    this.topDesc = topDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so parent only supplies layout params. Attaching
    // happens afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.view_second_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecondGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break leaves it holding the failing view's ID. For
    // example, with every view present except topDesc, the block exits after six lookups with id
    // set to ViewIds.topDesc.
    missingId: {
      id = ViewIds.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = ViewIds.bottomBadge;
      ImageView bottomBadge = ViewBindings.findChildViewById(rootView, id);
      if (bottomBadge == null) {
        break missingId;
      }

      id = ViewIds.bottomContent;
      TranslationTextView bottomContent = ViewBindings.findChildViewById(rootView, id);
      if (bottomContent == null) {
        break missingId;
      }

      id = ViewIds.bottomDesc;
      TranslationTextView bottomDesc = ViewBindings.findChildViewById(rootView, id);
      if (bottomDesc == null) {
        break missingId;
      }

      id = ViewIds.topContent;
      TranslationTextView topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = ViewIds.topDesc;
      TranslationTextView topDesc = ViewBindings.findChildViewById(rootView, id);
      if (topDesc == null) {
        break missingId;
      }

      // The cast needs the root passed to bind to be a LinearLayout, otherwise a
      // ClassCastException follows.
      return new SecondGuideBinding((LinearLayout) rootView, badge, bottomBadge, bottomContent,
          bottomDesc, topContent, topDesc);
    }
    // The message gives the resource name of the missing ID rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
