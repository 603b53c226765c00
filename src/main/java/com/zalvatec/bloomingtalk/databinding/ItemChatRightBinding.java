/*
 * Binds the views of the item_chat_right layout to a ChatItemModel and an artist flag, keeping one
 * final field per view. It follows the same paths as the left-side chat binding: inflate or bind
 * lead into ViewDataBinding, which builds the instance through the constructor. The caller then
 * supplies values through the abstract setters. Unlike the left side it has no show-profile flag,
 * and it holds resend, cancel-send and caution views that the left side lacks.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.ChatItemModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.ReactionView;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

/**
 * Abstract because setItem and setIsArtist have no body here.
 */
public abstract class ItemChatRightBinding extends ViewDataBinding {

    /**
     * Null until setItem is called; getItem returns it as stored.
     */
    @Bindable
    protected ChatItemModel mItem;

    /**
     * Boxed Boolean, so getIsArtist can return null and callers must check before unboxing.
     */
    @Bindable
    protected Boolean mIsArtist;
    public final TextView aiGuideTextView;
    public final ImageButton cancelSendButton;
    public final ImageView cautionIcon;
    public final LinearLayout chatBubble;
    public final ConstraintLayout chatItemLeftLayout;
    public final ConstraintLayout ctCharacterInfo;
    public final CardView cvImage;
    public final CardView cvThumbnail;
    public final ConstraintLayout cvVideo;
    public final TextView dateText;
    public final RecyclerView imageList;
    public final ConstraintLayout parent;
    public final ReactionView reactionLayout;
    public final TextView replyText;
    public final ImageButton resendButton;
    public final LinearLayout resendButtonLayout;
    public final TextView sendTimeText;
    /**
     * Fully qualified because android.widget.ImageView is imported under the same simple name and
     * is used for cautionIcon.
     */
    public final com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail;
    public final TextView translateArtistButton;
    public final TranslationTextView tvMessage;

    /**
     * View arguments are assigned by position. Two of the same type, such as cancelSendButton and
     * resendButton, could be swapped without a compile error.
     */
    protected ItemChatRightBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aiGuideTextView,
                                   ImageButton cancelSendButton, ImageView cautionIcon, LinearLayout chatBubble,
                                   ConstraintLayout chatItemLeftLayout, ConstraintLayout ctCharacterInfo,
                                   CardView cvImage, CardView cvThumbnail, ConstraintLayout cvVideo, TextView dateText,
                                   RecyclerView imageList, ConstraintLayout parent, ReactionView reactionLayout,
                                   TextView replyText, ImageButton resendButton, LinearLayout resendButtonLayout,
                                   TextView sendTimeText, com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail,
                                   TextView translateArtistButton, TranslationTextView tvMessage) {
        // The superclass call must come first; the final fields below are then set once each.
        super(_bindingComponent, _root, _localFieldCount);
        this.aiGuideTextView = aiGuideTextView;
        this.cancelSendButton = cancelSendButton;
        this.cautionIcon = cautionIcon;
        this.chatBubble = chatBubble;
        this.chatItemLeftLayout = chatItemLeftLayout;
        this.ctCharacterInfo = ctCharacterInfo;
        this.cvImage = cvImage;
        this.cvThumbnail = cvThumbnail;
        this.cvVideo = cvVideo;
        this.dateText = dateText;
        this.imageList = imageList;
        this.parent = parent;
        this.reactionLayout = reactionLayout;
        this.replyText = replyText;
        this.resendButton = resendButton;
        this.resendButtonLayout = resendButtonLayout;
        this.sendTimeText = sendTimeText;
        this.thumbnail = thumbnail;
        this.translateArtistButton = translateArtistButton;
        this.tvMessage = tvMessage;
    }

    /**
     * Uses DataBindingUtil's default component. attachToRoot decides whether the new view is added
     * to root or root only supplies layout parameters.
     */
    public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_chat_right and returns its binding typed as this class.
        return ViewDataBinding.<ItemChatRightBinding>inflateInternal(inflater, R.layout.item_chat_right, root, attachToRoot, component);
    }

    /**
     * For inflating without a parent view.
     */
    public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatRightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, the view is not attached and its root layout parameters are not
        // resolved, so the caller adds it to a parent.
        return ViewDataBinding.<ItemChatRightBinding>inflateInternal(inflater, R.layout.item_chat_right, null, false, component);
    }

    /**
     * The view must be the root of an item_chat_right layout.
     */
    public static ItemChatRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatRightBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the base bind returns ViewDataBinding.
        return (ItemChatRightBinding)bind(component, view, R.layout.item_chat_right);
    }

    /**
     * Abstract here; getItem only reads mItem back.
     */
    public abstract void setItem(@Nullable ChatItemModel item);

    public ChatItemModel getItem() {
        return mItem;
    }

    public abstract void setIsArtist(@Nullable Boolean isArtist);

    public Boolean getIsArtist() {
        return mIsArtist;
    }
}
