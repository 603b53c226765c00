/*
 * Maps layout activity_reward_detail onto fourteen final view fields under a ConstraintLayout
 * root: image views, a CardView, a FrameLayout, containers, a SeekBar and several text views.
 * inflate builds the tree and calls bind. bind resolves each view by id in a fixed order and only
 * then calls the fourteen-argument constructor, so no partly filled instance can exist. Code
 * holding an instance may touch every field without null checks, and getRoot returns the tree's
 * root for the caller to show.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class ActivityRewardDetailBinding implements ViewBinding {
  /**
   * Stored apart from the fourteen children; it is the same View object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView artistImage;

  @NonNull
  public final CardView artistImageCard;

  @NonNull
  public final ConstraintLayout audioContainer;

  @NonNull
  public final LinearLayout audioControlsContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageView rewardImage;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ImageView volumeButton;

  /**
   * Private so that instances come only from bind, which ensures every argument was found. The
   * parameter order matches the field order and must stay in step with the call at the end of
   * bind.
   */
  private ActivityRewardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView artistImage, @NonNull CardView artistImageCard,
      @NonNull ConstraintLayout audioContainer, @NonNull LinearLayout audioControlsContainer,
      @NonNull ImageView backButton, @NonNull TextView currentTime,
      @NonNull FrameLayout imageContainer, @NonNull ImageView playPauseButton,
      @NonNull ImageView rewardImage, @NonNull SeekBar seekBar, @NonNull TextView titleText,
      @NonNull ConstraintLayout topBar, @NonNull TextView totalTime,
      @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.artistImage = artistImage;
    this.artistImageCard = artistImageCard;
    this.audioContainer = audioContainer;
    this.audioControlsContainer = audioControlsContainer;
    this.backButton = backButton;
    this.currentTime = currentTime;
    this.imageContainer = imageContainer;
    this.playPauseButton = playPauseButton;
    this.rewardImage = rewardImage;
    this.seekBar = seekBar;
    this.titleText = titleText;
    this.topBar = topBar;
    this.totalTime = totalTime;
    this.volumeButton = volumeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is set, addView runs after
    // inflation and before bind, so the views are already in the parent when the lookups happen.
    View root = inflater.inflate(R.layout.activity_reward_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardDetailBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen sequential lookups, each guarded by a break. id is overwritten before every search,
    // which lets the code after the block report the exact view that failed. Binding a new view
    // means adding a step here and an argument to the constructor in the same position.
    missingId: {
      id = R.id.artistImage;
      ImageView artistImage = ViewBindings.findChildViewById(rootView, id);
      if (artistImage == null) {
        break missingId;
      }

      id = R.id.artistImageCard;
      CardView artistImageCard = ViewBindings.findChildViewById(rootView, id);
      if (artistImageCard == null) {
        break missingId;
      }

      id = R.id.audioContainer;
      ConstraintLayout audioContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.audioControlsContainer;
      LinearLayout audioControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioControlsContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      // rewardImage and artistImage share the type ImageView, so only their ids keep them apart;
      // swapping those ids in the layout would swap the fields without any error.
      id = R.id.rewardImage;
      ImageView rewardImage = ViewBindings.findChildViewById(rootView, id);
      if (rewardImage == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.volumeButton;
      ImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is changed from a ConstraintLayout,
      // even when all fourteen children were found.
      return new ActivityRewardDetailBinding((ConstraintLayout) rootView, artistImage,
          artistImageCard, audioContainer, audioControlsContainer, backButton, currentTime,
          imageContainer, playPauseButton, rewardImage, seekBar, titleText, topBar, totalTime,
          volumeButton);
    }
    // Reached only through a break. The NullPointerException carries the resource name of the
    // missing view, for example one ending in id/seekBar when the SeekBar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
