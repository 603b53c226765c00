/*
 * Binds the layout LayoutIds.activity_audio_player to a ConstraintLayout root and seventeen
 * required child views, exposed as public final fields. Both inflate overloads inflate the layout
 * and pass the root to bind. bind looks up each view by id, in alphabetical order of field name,
 * and builds the binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id. Because construction is private and only bind
 * calls it, every field of a live instance is non-null and refers to a view under the same root.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.ViewIds;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public final class AudioPlayerBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is the same view given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView artistImage;

  @NonNull
  public final CardView artistImageCard;

  @NonNull
  public final TextView artistNameText;

  @NonNull
  public final LinearLayout audioControlsContainer;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView bgBlurImage;

  @NonNull
  public final ConstraintLayout contentArea;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final ImageView downloadButton;

  @NonNull
  public final ProgressBar loadingProgressBar;

  /**
   * Typed as the Lottie animation view, so the layout must declare that class for this id, or the
   * lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TranslationTextView titleText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final ImageView volumeButton;

  /**
   * Only reached from bind after all seventeen lookups succeed. Several parameters share a type,
   * such as currentTime and totalTime as TextView, or five ImageView arguments. A swapped argument
   * in the call would still compile but store the wrong view, so the call order must match this
   * list.
   */
  private AudioPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView artistImage,
      @NonNull CardView artistImageCard, @NonNull TextView artistNameText,
      @NonNull LinearLayout audioControlsContainer, @NonNull ImageView backButton,
      @NonNull ImageView bgBlurImage, @NonNull ConstraintLayout contentArea,
      @NonNull TextView currentTime, @NonNull ImageView downloadButton,
      @NonNull ProgressBar loadingProgressBar, @NonNull LottieAnimationView lottieView,
      @NonNull ImageView playPauseButton, @NonNull SeekBar seekBar,
      @NonNull TranslationTextView titleText, @NonNull ConstraintLayout topBar,
      @NonNull TextView totalTime, @NonNull ImageView volumeButton) {
    this.rootView = rootView;
    this.artistImage = artistImage;
    this.artistImageCard = artistImageCard;
    this.artistNameText = artistNameText;
    this.audioControlsContainer = audioControlsContainer;
    this.backButton = backButton;
    this.bgBlurImage = bgBlurImage;
    this.contentArea = contentArea;
    this.currentTime = currentTime;
    this.downloadButton = downloadButton;
    this.loadingProgressBar = loadingProgressBar;
    this.lottieView = lottieView;
    this.playPauseButton = playPauseButton;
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
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is inflated without
    // container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only shapes the
    // root's layout params. The optional addView below does the attaching. A true attachToParent
    // with a null parent fails there.
    View root = inflater.inflate(LayoutIds.activity_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // constructor call.
    missingId: {
      id = ViewIds.artistImage;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself. If rootView is not a ViewGroup, it returns null here and artistImage is reported
      // missing.
      ImageView artistImage = ViewBindings.findChildViewById(rootView, id);
      if (artistImage == null) {
        break missingId;
      }

      id = ViewIds.artistImageCard;
      CardView artistImageCard = ViewBindings.findChildViewById(rootView, id);
      if (artistImageCard == null) {
        break missingId;
      }

      id = ViewIds.artistNameText;
      TextView artistNameText = ViewBindings.findChildViewById(rootView, id);
      if (artistNameText == null) {
        break missingId;
      }

      id = ViewIds.audioControlsContainer;
      LinearLayout audioControlsContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioControlsContainer == null) {
        break missingId;
      }

      id = ViewIds.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.bgBlurImage;
      ImageView bgBlurImage = ViewBindings.findChildViewById(rootView, id);
      if (bgBlurImage == null) {
        break missingId;
      }

      id = ViewIds.contentArea;
      ConstraintLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = ViewIds.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = ViewIds.downloadButton;
      ImageView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = ViewIds.loadingProgressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = ViewIds.lottieView;
      // A view found under this id but of a different class fails at this assignment with
      // ClassCastException, not at the null check.
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = ViewIds.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = ViewIds.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TranslationTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      // topBar is looked up like any other child. Views nested inside it, such as backButton or
      // titleText, are still found because the search reaches all descendants.
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = ViewIds.volumeButton;
      ImageView volumeButton = ViewBindings.findChildViewById(rootView, id);
      if (volumeButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. If it is not, bind throws
      // ClassCastException even though all seventeen children exist.
      return new AudioPlayerBinding((ConstraintLayout) rootView, artistImage, artistImageCard,
          artistNameText, audioControlsContainer, backButton, bgBlurImage, contentArea, currentTime,
          downloadButton, loadingProgressBar, lottieView, playPauseButton, seekBar, titleText,
          topBar, totalTime, volumeButton);
    }
    // id holds the last id assigned, which is the one whose lookup failed. getResourceName renders
    // it in package:type/entry form for the message, and throws Resources.NotFoundException if the
    // id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
