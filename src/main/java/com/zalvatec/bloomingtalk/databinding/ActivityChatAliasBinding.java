/*
 * Holds typed references to the sixteen required child views of the activity_chat_alias layout,
 * plus its ConstraintLayout root. inflate builds the view tree from that layout and delegates to
 * bind, which can also be called on a tree inflated elsewhere. bind looks up each child by ID in a
 * fixed order and either builds the binding or throws, naming the first absent view. The
 * constructor is private and every field is final, so once bind succeeds a binding's references
 * are fixed and stay tied to that single tree.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ActivityChatAliasBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TranslationButton btnSave;

  @NonNull
  public final EditText etArtistAlias;

  @NonNull
  public final EditText etUserAlias;

  @NonNull
  public final ImageView ivArtistAvatar;

  @NonNull
  public final ImageView ivHeartLevel;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvArtistAliasCount;

  @NonNull
  public final TranslationTextView tvArtistAliasError;

  @NonNull
  public final TranslationTextView tvTitle;

  @NonNull
  public final TextView tvUserAliasCount;

  @NonNull
  public final TranslationTextView tvUserAliasError;

  /**
   * Only bind calls this, passing the views in the order the fields are declared, after checking
   * each one against null.
   */
  private ActivityChatAliasBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout avatarContainer, @NonNull ImageView btnClose,
      @NonNull TranslationButton btnSave, @NonNull EditText etArtistAlias,
      @NonNull EditText etUserAlias, @NonNull ImageView ivArtistAvatar,
      @NonNull ImageView ivHeartLevel, @NonNull ImageView ivUserAvatar,
      @NonNull ProgressBar loading, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout topBar, @NonNull TextView tvArtistAliasCount,
      @NonNull TranslationTextView tvArtistAliasError, @NonNull TranslationTextView tvTitle,
      @NonNull TextView tvUserAliasCount, @NonNull TranslationTextView tvUserAliasError) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.btnClose = btnClose;
    this.btnSave = btnSave;
    this.etArtistAlias = etArtistAlias;
    this.etUserAlias = etUserAlias;
    this.ivArtistAvatar = ivArtistAvatar;
    this.ivHeartLevel = ivHeartLevel;
    this.ivUserAvatar = ivUserAvatar;
    this.loading = loading;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.tvArtistAliasCount = tvArtistAliasCount;
    this.tvArtistAliasError = tvArtistAliasError;
    this.tvTitle = tvTitle;
    this.tvUserAliasCount = tvUserAliasCount;
    this.tvUserAliasError = tvUserAliasError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatAliasBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere until the caller does so.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here lets the inflater create layout params suited to it. The false flag
    // leaves attaching to the explicit addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_chat_alias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatAliasBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first, so a break leaves id holding the failing view's ID. The order
    // of lookups decides which view is reported when several are missing. For example, if both
    // etUserAlias and tvTitle are absent, the exception names etUserAlias, because it is checked
    // fifth and tvTitle fourteenth.
    missingId: {
      id = R.id.avatarContainer;
      // findChildViewById searches the root's children and everything below them, not the root
      // itself, so a view with a matching ID is found at any depth under the root.
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TranslationButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etArtistAlias;
      EditText etArtistAlias = ViewBindings.findChildViewById(rootView, id);
      if (etArtistAlias == null) {
        break missingId;
      }

      id = R.id.etUserAlias;
      EditText etUserAlias = ViewBindings.findChildViewById(rootView, id);
      if (etUserAlias == null) {
        break missingId;
      }

      id = R.id.ivArtistAvatar;
      ImageView ivArtistAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivArtistAvatar == null) {
        break missingId;
      }

      id = R.id.ivHeartLevel;
      ImageView ivHeartLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartLevel == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // As with the other lookups, a missing view here stops the whole bind; no partial binding is
      // ever returned.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvArtistAliasCount;
      TextView tvArtistAliasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAliasCount == null) {
        break missingId;
      }

      id = R.id.tvArtistAliasError;
      TranslationTextView tvArtistAliasError = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAliasError == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserAliasCount;
      TextView tvUserAliasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAliasCount == null) {
        break missingId;
      }

      id = R.id.tvUserAliasError;
      TranslationTextView tvUserAliasError = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAliasError == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here even when all sixteen children were found.
      return new ActivityChatAliasBinding((ConstraintLayout) rootView, avatarContainer, btnClose,
          btnSave, etArtistAlias, etUserAlias, ivArtistAvatar, ivHeartLevel, ivUserAvatar, loading,
          scrollView, topBar, tvArtistAliasCount, tvArtistAliasError, tvTitle, tvUserAliasCount,
          tvUserAliasError);
    }
    // Runs only after a break. getResourceName converts the numeric ID into its resource name, and
    // the failure is reported as a NullPointerException carrying that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
