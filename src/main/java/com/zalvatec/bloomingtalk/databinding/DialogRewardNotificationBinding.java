/*
 * Binds the reward-notification dialog layout, rooted in a FrameLayout, to eight child views:
 * close and call-to-action buttons, left and right images, a Lottie animation background, a title
 * image container, and title and description text. Callers get a holder either from inflate, which
 * builds the tree from the layout resource, or from bind on an existing tree. Both paths end in
 * the same ID lookups, so a holder exists only when all eight views are present.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;

public final class DialogRewardNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatButton btnCta;

  @NonNull
  public final ImageView ivLeftImage;

  @NonNull
  public final ImageView ivRightImage;

  @NonNull
  public final LottieAnimationView lottieBackground;

  @NonNull
  public final FrameLayout titleImageContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view.
   */
  private DialogRewardNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatButton btnCta,
      @NonNull ImageView ivLeftImage, @NonNull ImageView ivRightImage,
      @NonNull LottieAnimationView lottieBackground,
      @NonNull FrameLayout titleImageContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCta = btnCta;
    this.ivLeftImage = ivLeftImage;
    this.ivRightImage = ivRightImage;
    this.lottieBackground = lottieBackground;
    this.titleImageContainer = titleImageContainer;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout params are not applied until the view is placed in
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when the caller asks to attach, so the returned view is
    // the layout root that bind expects. When attaching, parent is required and the view is added
    // by hand.
    View root = inflater.inflate(LayoutIds.dialog_reward_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardNotificationBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID in id before searching, so breaking out of missingId leaves the ID
    // of the first absent view. For example, if tvDescription is absent, the six lookups before it
    // succeed, tvTitle is never looked up, and the message names tvDescription.
    int id;
    missingId: {
      id = ViewIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = ViewIds.btnCta;
      AppCompatButton btnCta = ViewBindings.findChildViewById(rootView, id);
      if (btnCta == null) {
        break missingId;
      }

      id = ViewIds.ivLeftImage;
      ImageView ivLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftImage == null) {
        break missingId;
      }

      id = ViewIds.ivRightImage;
      ImageView ivRightImage = ViewBindings.findChildViewById(rootView, id);
      if (ivRightImage == null) {
        break missingId;
      }

      id = ViewIds.lottieBackground;
      LottieAnimationView lottieBackground = ViewBindings.findChildViewById(rootView, id);
      if (lottieBackground == null) {
        break missingId;
      }

      id = ViewIds.titleImageContainer;
      FrameLayout titleImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleImageContainer == null) {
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

      // The root cast throws ClassCastException if bind receives a view that is not a FrameLayout.
      return new DialogRewardNotificationBinding((FrameLayout) rootView, btnClose, btnCta,
          ivLeftImage, ivRightImage, lottieBackground, titleImageContainer, tvDescription,
          tvTitle);
    }
    // getResourceName throws Resources.NotFoundException if the ID has no resource name, and that
    // exception replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
