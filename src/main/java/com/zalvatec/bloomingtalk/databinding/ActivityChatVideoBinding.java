/*
 * Holds the views and bindable variables for the chat video screen's data-bound layout. Its
 * fourteen views cover playback, seeking, timing text, sound and play-state icons, a thumbnail, a
 * watermark, back and download controls, and a loading indicator. The five variables are a
 * duration, a dark-mode flag, a my-chat flag, a thumbnail string and a MediaActionViewModelCopy;
 * each is stored in a protected field that a concrete subclass writes through the abstract
 * setters. The inflate methods build the activity_chat_video layout and cast the result to this
 * type, after which callers set the variables they need.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import chat.viewmodel.MediaActionViewModelCopy;

public abstract class ActivityChatVideoBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cancelConstraint;

    @NonNull
    public final android.widget.LinearLayout constraintVideo;

    @NonNull
    public final android.widget.TextView endTime;

    @NonNull
    public final android.widget.ProgressBar loadingProgressBar;

    @NonNull
    public final androidx.media3.ui.PlayerView playerView;

    @NonNull
    public final android.widget.SeekBar seekBar;

    @NonNull
    public final android.widget.ImageView sound;

    @NonNull
    public final android.widget.TextView startTime;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView videoBack;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView videoDownload;

    @NonNull
    public final android.widget.LinearLayout videoSeekbar;

    @NonNull
    public final android.widget.ImageView videoStateChange;

    @NonNull
    public final com.github.chrisbanes.photoview.PhotoView videoThumbnail;

    @NonNull
    public final android.widget.ImageView videoWatermark;

    /**
     * Every variable is a reference type, so each one, including the Boolean flags, is null until
     * its setter runs. Code reading them through the getters must handle null.
     */
    @Bindable
    protected String mDuration;
    @Bindable
    protected Boolean mIsDarkMode;
    @Bindable
    protected Boolean mMyChat;
    @Bindable
    protected String mThumbnail;
    @Bindable
    protected MediaActionViewModelCopy mViewModel;

    /**
     * The argument order here is the contract with the implementing subclass, which passes views
     * from its mapped array in this exact sequence. Reordering either side would assign views to
     * the wrong fields.
     */
    protected ActivityChatVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout cancelConstraint
        , android.widget.LinearLayout constraintVideo
        , android.widget.TextView endTime
        , android.widget.ProgressBar loadingProgressBar
        , androidx.media3.ui.PlayerView playerView
        , android.widget.SeekBar seekBar
        , android.widget.ImageView sound
        , android.widget.TextView startTime
        , androidx.appcompat.widget.AppCompatImageView videoBack
        , androidx.appcompat.widget.AppCompatImageView videoDownload
        , android.widget.LinearLayout videoSeekbar
        , android.widget.ImageView videoStateChange
        , com.github.chrisbanes.photoview.PhotoView videoThumbnail
        , android.widget.ImageView videoWatermark
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelConstraint = cancelConstraint;
        this.constraintVideo = constraintVideo;
        this.endTime = endTime;
        this.loadingProgressBar = loadingProgressBar;
        this.playerView = playerView;
        this.seekBar = seekBar;
        this.sound = sound;
        this.startTime = startTime;
        this.videoBack = videoBack;
        this.videoDownload = videoDownload;
        this.videoSeekbar = videoSeekbar;
        this.videoStateChange = videoStateChange;
        this.videoThumbnail = videoThumbnail;
        this.videoWatermark = videoWatermark;
    }

    /**
     * Implementations store the value in mDuration and schedule a rebind. getDuration only returns
     * the stored field.
     */
    public abstract void setDuration(@Nullable String duration);

    @Nullable
    public String getDuration() {
        return mDuration;
    }

    /**
     * A Boolean rather than a boolean, so "not set" (null) is distinct from false.
     */
    public abstract void setIsDarkMode(@Nullable Boolean isDarkMode);

    @Nullable
    public Boolean getIsDarkMode() {
        return mIsDarkMode;
    }

    public abstract void setMyChat(@Nullable Boolean myChat);

    @Nullable
    public Boolean getMyChat() {
        return mMyChat;
    }

    public abstract void setThumbnail(@Nullable String thumbnail);

    @Nullable
    public String getThumbnail() {
        return mThumbnail;
    }

    /**
     * This type is MediaActionViewModelCopy, not the MediaActionViewModel used by the image
     * screen's binding, so the two bindings need different model objects.
     */
    public abstract void setViewModel(@Nullable MediaActionViewModelCopy viewModel);

    @Nullable
    public MediaActionViewModelCopy getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityChatVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChatVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given and the root is not attached, so the caller must place the returned
        // root itself.
        return (ActivityChatVideoBinding) inflateInternal(inflater, com.zalvatec.bloomingtalk.LayoutIds.activity_chat_video, null, false, bindingComponent);
    }
}
