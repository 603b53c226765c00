/*
 * Binds the layout LayoutIds.activity_chat_alias to a ConstraintLayout root and sixteen required
 * child views. These include two EditText inputs, each with a count TextView and an error
 * TranslationTextView beside it. inflate inflates the layout and passes the root to bind, which
 * looks up every id in alphabetical field-name order. bind constructs the binding only when all
 * sixteen lookups return a view. A missing view ends the lookup and produces a
 * NullPointerException carrying that view's resource name, so callers never see a partly filled
 * binding.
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class ChatAliasBinding implements ViewBinding {
  /**
   * Private root, exposed only via getRoot. It holds the view passed to bind after the
   * ConstraintLayout cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TranslationButton btnSave;

  /**
   * Read directly by callers. The binding itself attaches no listeners or text to either alias
   * input.
   */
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
   * Many parameters share a type: two EditText, three ImageView, three TranslationTextView and two
   * TextView arguments. The call in bind must keep this order, because a swap between same-typed
   * arguments compiles and stores the wrong view.
   */
  private ChatAliasBinding(@NonNull ConstraintLayout rootView,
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
  public static ChatAliasBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root has no container layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAliasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that adding is controlled by the flag below. The parent, when
    // given, still supplies layout params for the root. attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(LayoutIds.activity_chat_alias, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAliasBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this block. Code after the block runs only on failure,
    // since the success path returns from inside it.
    missingId: {
      id = ViewIds.avatarContainer;
      // Searches the descendants of rootView but never rootView itself. A rootView that is not a
      // ViewGroup yields null, so avatarContainer is the id reported.
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = ViewIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnSave;
      TranslationButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = ViewIds.etArtistAlias;
      // The generic result is cast to EditText at this assignment. A differently typed view with
      // this id throws ClassCastException rather than being treated as missing.
      EditText etArtistAlias = ViewBindings.findChildViewById(rootView, id);
      if (etArtistAlias == null) {
        break missingId;
      }

      id = ViewIds.etUserAlias;
      EditText etUserAlias = ViewBindings.findChildViewById(rootView, id);
      if (etUserAlias == null) {
        break missingId;
      }

      id = ViewIds.ivArtistAvatar;
      ImageView ivArtistAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivArtistAvatar == null) {
        break missingId;
      }

      id = ViewIds.ivHeartLevel;
      ImageView ivHeartLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivHeartLevel == null) {
        break missingId;
      }

      id = ViewIds.ivUserAvatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = ViewIds.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.tvArtistAliasCount;
      TextView tvArtistAliasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAliasCount == null) {
        break missingId;
      }

      id = ViewIds.tvArtistAliasError;
      // The three error views must be TranslationTextView in the layout. A plain TextView with
      // this id fails the assignment cast.
      TranslationTextView tvArtistAliasError = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistAliasError == null) {
        break missingId;
      }

      id = ViewIds.tvTitle;
      TranslationTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = ViewIds.tvUserAliasCount;
      TextView tvUserAliasCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAliasCount == null) {
        break missingId;
      }

      id = ViewIds.tvUserAliasError;
      TranslationTextView tvUserAliasError = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAliasError == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast. The check happens only after all
      // sixteen children are found.
      return new ChatAliasBinding((ConstraintLayout) rootView, avatarContainer, btnClose, btnSave,
          etArtistAlias, etUserAlias, ivArtistAvatar, ivHeartLevel, ivUserAvatar, loading,
          scrollView, topBar, tvArtistAliasCount, tvArtistAliasError, tvTitle, tvUserAliasCount,
          tvUserAliasError);
    }
    // id is the one whose lookup failed; for example, if loading and tvTitle are both absent,
    // loading is reported because it is tried first. getResourceName throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
