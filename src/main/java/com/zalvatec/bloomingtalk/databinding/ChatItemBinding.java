/*
 * Declares the data-binding base for the item_fan_care layout: it holds final references to the
 * layout's views, including one nested binding, plus a bindable FanCareItem. The implementing
 * subclass fills every field through the protected constructor and supplies setItem, which stores
 * the item in mItem and drives its own binding pass. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with the item_fan_care layout id, and its result is cast to this
 * type.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FanCareItem;
import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.component.WaveformView;

/**
 * item_fan_care 레이아웃의 각 메시지 아이템 뷰 바인딩 클래스입니다.
 */
public abstract class ChatItemBinding extends ViewDataBinding {

    /**
     * Each view field is final and set once in the constructor, so the references stay valid for
     * as long as the binding is alive.
     */
    @NonNull
    public final ProgressBar audioLoadingIndicator;
    @NonNull
    public final ImageButton cancelSendButton;
    @NonNull
    public final ConstraintLayout chatItemLeftLayout;
    @NonNull
    public final ConstraintLayout constraint;
    @NonNull
    public final ConstraintLayout ctCharacterInfo;
    @NonNull
    public final CardView cvCharacterImage;
    @NonNull
    public final ConstraintLayout cvContent;
    @NonNull
    public final CardView cvImage;
    @NonNull
    public final LinearLayout cvMessage;
    /**
     * A nested binding object rather than a view, so its inner views are reached through its own
     * fields.
     */
    @NonNull
    public final MusicItemBinding cvMusic;
    @NonNull
    public final CardView cvThumbnail;
    @NonNull
    public final ConstraintLayout cvVideo;
    @NonNull
    public final LinearLayout cvVoice;
    @NonNull
    public final RecyclerView imageList;
    @NonNull
    public final ConstraintLayout itemContainer;
    @NonNull
    public final AppCompatImageView ivCharacter;
    @NonNull
    public final ImageView ivPlayButton;
    @NonNull
    public final LinearLayout musicLayout;
    @NonNull
    public final ImageButton resendButton;
    @NonNull
    public final LinearLayout resendButtonLayout;
    @NonNull
    public final TextView sendTimeText;
    /**
     * Typed as the chat.view ImageView rather than android.widget.ImageView, which is the type
     * ivPlayButton uses.
     */
    @NonNull
    public final com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail;
    /**
     * Both this and tvMessage use the app's TranslationTextView, not a plain TextView.
     */
    @NonNull
    public final TranslationTextView tvCharacterName;
    @NonNull
    public final TranslationTextView tvMessage;
    @NonNull
    public final TextView tvReplyPreview;
    @NonNull
    public final TextView tvVoiceDuration;
    @NonNull
    public final LinearLayoutCompat videoPlayButton;
    /**
     * The app's WaveformView component, passed in as the last constructor argument.
     */
    @NonNull
    public final WaveformView waveformView;

    /**
     * Protected so the implementing subclass can write it in setItem; getItem reads it back.
     */
    @Bindable
    protected FanCareItem mItem;

    /**
     * Parameter order must match the subclass's call exactly. Many parameters share a type, such
     * as several ConstraintLayouts, LinearLayouts, CardViews and TextViews, so a swapped pair
     * would still compile but wire the wrong views.
     */
    protected ChatItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            ProgressBar audioLoadingIndicator,
            ImageButton cancelSendButton,
            ConstraintLayout chatItemLeftLayout,
            ConstraintLayout constraint,
            ConstraintLayout ctCharacterInfo,
            CardView cvCharacterImage,
            ConstraintLayout cvContent,
            CardView cvImage,
            LinearLayout cvMessage,
            MusicItemBinding cvMusic,
            CardView cvThumbnail,
            ConstraintLayout cvVideo,
            LinearLayout cvVoice,
            RecyclerView imageList,
            ConstraintLayout itemContainer,
            AppCompatImageView ivCharacter,
            ImageView ivPlayButton,
            LinearLayout musicLayout,
            ImageButton resendButton,
            LinearLayout resendButtonLayout,
            TextView sendTimeText,
            com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail,
            TranslationTextView tvCharacterName,
            TranslationTextView tvMessage,
            TextView tvReplyPreview,
            TextView tvVoiceDuration,
            LinearLayoutCompat videoPlayButton,
            WaveformView waveformView
    ) {
        // The base class is set up with the root and the observable field count before any field
        // is assigned.
        super(bindingComponent, root, localFieldCount);
        this.audioLoadingIndicator = audioLoadingIndicator;
        this.cancelSendButton = cancelSendButton;
        this.chatItemLeftLayout = chatItemLeftLayout;
        this.constraint = constraint;
        this.ctCharacterInfo = ctCharacterInfo;
        this.cvCharacterImage = cvCharacterImage;
        this.cvContent = cvContent;
        this.cvImage = cvImage;
        this.cvMessage = cvMessage;
        this.cvMusic = cvMusic;
        this.cvThumbnail = cvThumbnail;
        this.cvVideo = cvVideo;
        this.cvVoice = cvVoice;
        this.imageList = imageList;
        this.itemContainer = itemContainer;
        this.ivCharacter = ivCharacter;
        this.ivPlayButton = ivPlayButton;
        this.musicLayout = musicLayout;
        this.resendButton = resendButton;
        this.resendButtonLayout = resendButtonLayout;
        this.sendTimeText = sendTimeText;
        this.thumbnail = thumbnail;
        this.tvCharacterName = tvCharacterName;
        this.tvMessage = tvMessage;
        this.tvReplyPreview = tvReplyPreview;
        this.tvVoiceDuration = tvVoiceDuration;
        this.videoPlayButton = videoPlayButton;
        this.waveformView = waveformView;
    }


    /**
     * Bound values come from the item passed here; a null item is allowed by the annotation.
     */
    public abstract void setItem(@Nullable FanCareItem item);

    @Nullable
    public FanCareItem getItem() {
        return mItem;
    }


    @NonNull
    @SuppressWarnings("deprecation")
    public static ChatItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Delegates to the four-argument overload, supplying DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object bindingComponent
    ) {
        int item_fan_care = LayoutIds.item_fan_care;
        // The cast holds because item_fan_care inflates into a ChatItemBinding subclass;
        // attachToParent and parent are forwarded unchanged.
        return (ChatItemBinding) ViewDataBinding.inflateInternal(inflater, item_fan_care, parent, attachToParent, bindingComponent);
    }
}
