/*
 * Holds typed references to the views of the artist group chat screen and to the chat view model
 * bound to it, using the data binding library instead of looking each view up by hand. Callers get
 * an instance from inflate, which hands the layout id to ViewDataBinding.inflateInternal. The
 * library then runs the constructor, which stores each view once in a final field. The view model
 * is set through the abstract setViewModel and read back through getViewModel; both use the
 * protected mViewModel field.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.component.WaveformView;
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel;

/**
 * The class is abstract and its constructor protected, so callers never build it directly and
 * always obtain it through one of the inflate overloads.
 */
public abstract class ArtistGroupChatFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView cancelRecordingButton;

  @NonNull
  public final TranslationTextView emptyText;

  @NonNull
  public final RecyclerView fanCareList;

  @NonNull
  public final LinearLayout footerImageButton;

  @NonNull
  public final TextView footerImageLabel;

  @NonNull
  public final LinearLayout footerInputLayout;

  @NonNull
  public final LinearLayout footerMusicButton;

  @NonNull
  public final TextView footerMusicLabel;

  @NonNull
  public final LinearLayout footerVideoButton;

  @NonNull
  public final TextView footerVideoLabel;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final Barrier leftBarrier;

  @NonNull
  public final AppCompatImageView micButton;

  @NonNull
  public final TranslationEditText msgTextInput;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final TextView playbackDuration;

  @NonNull
  public final ImageButton plusButton;

  @NonNull
  public final ConstraintLayout recordingContainer;

  @NonNull
  public final TextView recordingTimer;

  @NonNull
  public final Barrier rightBarrier;

  @NonNull
  public final ImageView sendAudioButton;

  @NonNull
  public final AppCompatImageView sendButton;

  @NonNull
  public final ImageView stopRecordingButton;

  @NonNull
  public final ConstraintLayout voiceRecordingLayout;

  @NonNull
  public final WaveformView waveformView;

  @Bindable
  protected ArtistGroupChatViewModel mViewModel;

  protected ArtistGroupChatFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, ConstraintLayout buttonLayout,
      ImageView cancelRecordingButton, TranslationTextView emptyText, RecyclerView fanCareList,
      LinearLayout footerImageButton, TextView footerImageLabel, LinearLayout footerInputLayout,
      LinearLayout footerMusicButton, TextView footerMusicLabel, LinearLayout footerVideoButton,
      TextView footerVideoLabel, RecyclerView imageList, Barrier leftBarrier,
      AppCompatImageView micButton, TranslationEditText msgTextInput, ConstraintLayout parentLayout,
      ImageView playPauseButton, TextView playbackDuration, ImageButton plusButton,
      ConstraintLayout recordingContainer, TextView recordingTimer, Barrier rightBarrier,
      ImageView sendAudioButton, AppCompatImageView sendButton, ImageView stopRecordingButton,
      ConstraintLayout voiceRecordingLayout, WaveformView waveformView) {
    // _bindingComponent, _root and _localFieldCount go to ViewDataBinding unchanged; the count
    // sizes the observable fields that the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Each view argument lands in its matching final field, so the references cannot be swapped
    // later; a changed layout needs a new binding object.
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.cancelRecordingButton = cancelRecordingButton;
    this.emptyText = emptyText;
    this.fanCareList = fanCareList;
    this.footerImageButton = footerImageButton;
    this.footerImageLabel = footerImageLabel;
    this.footerInputLayout = footerInputLayout;
    this.footerMusicButton = footerMusicButton;
    this.footerMusicLabel = footerMusicLabel;
    this.footerVideoButton = footerVideoButton;
    this.footerVideoLabel = footerVideoLabel;
    this.imageList = imageList;
    this.leftBarrier = leftBarrier;
    this.micButton = micButton;
    this.msgTextInput = msgTextInput;
    this.parentLayout = parentLayout;
    this.playPauseButton = playPauseButton;
    this.playbackDuration = playbackDuration;
    this.plusButton = plusButton;
    this.recordingContainer = recordingContainer;
    this.recordingTimer = recordingTimer;
    this.rightBarrier = rightBarrier;
    this.sendAudioButton = sendAudioButton;
    this.sendButton = sendButton;
    this.stopRecordingButton = stopRecordingButton;
    this.voiceRecordingLayout = voiceRecordingLayout;
    this.waveformView = waveformView;
  }

  /**
   * Abstract, so the concrete binding decides how the model is stored in mViewModel and pushed to
   * the views; the annotation allows null, which detaches the model.
   */
  public abstract void setViewModel(@Nullable ArtistGroupChatViewModel viewModel);

  @Nullable
  public ArtistGroupChatViewModel getViewModel() {
      // Returns exactly what was last stored in mViewModel, with no copy and no lookup.
      return mViewModel;
  }

  @NonNull
  public static ArtistGroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default binding component from DataBindingUtil, so callers with no
    // custom component can use this three-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArtistGroupChatFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the chat layout by id and lets the library create the matching binding, whose type
    // the return cast assumes. The component may be null. The overload is marked deprecated, so
    // new calls should use the three-argument form.
    return ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_artist_group_chat, root, attachToRoot, component);
  }
}
