/*
 * Binds the views of the item_chat_left layout to a chat item. It keeps one final reference per
 * view in that layout, plus three bindable values: the ChatItemModel, whether to show the profile
 * and whether the sender is an artist. A caller gets an instance through inflate, which builds the
 * layout and its binding together, or through bind, which attaches to a view already inflated from
 * that layout. Both paths run through ViewDataBinding, which passes the root and the located child
 * views to the constructor. The caller then sets the item and the two flags through the abstract
 * setters, and the getters return whatever was last stored.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.ChatItemModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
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
 * Abstract because the three setters have no body here, so any instance comes from a concrete
 * subclass reached through inflate or bind.
 */
public abstract class ItemChatLeftBinding extends ViewDataBinding {

    @Bindable
    protected ChatItemModel mItem;

    @Bindable
    protected Boolean mIsShowProfile;

    /**
     * Also boxed and nullable, and read back by getIsArtist.
     */
    @Bindable
    protected Boolean mIsArtist;
    public final TextView aiGuideTextView;
    public final ImageView alarmImage;
    public final ImageView arrowRight;
    public final ConstraintLayout chatBubble;
    public final LinearLayout chatBubbleRightLayout;
    public final ConstraintLayout chatParent;
    public final LinearLayout ctCharacterInfo;
    public final ConstraintLayout cvCharacterImage;
    public final CardView cvImage;
    public final CardView cvThumbnail;
    public final ConstraintLayout cvVideo;
    public final TextView dateText;
    public final TranslationTextView headerTextView;
    public final RecyclerView imageList;
    public final AppCompatImageView ivCharacter;
    public final ImageView openTimer;
    public final ConstraintLayout parent;
    public final ReactionView reactionLayout;
    public final ConstraintLayout reminderLayout;
    public final TextView reminderText;
    public final TextView replyText;
    public final TextView sendTimeText;
    public final TextView sendTimeTextParent;
    public final TranslationTextView senderType;
    public final ConstraintLayout senderTypeLayout;
    /**
     * Fully qualified because android.widget.ImageView is already imported under the simple name
     * ImageView. This app type is distinct from the type of alarmImage, arrowRight, openTimer and
     * translateButton.
     */
    public final com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail;
    public final TextView timer;
    public final LinearLayout timerView;
    public final TextView translateArtistButton;
    public final ImageView translateButton;
    public final ConstraintLayout translateLayout;
    public final TranslationTextView translateText;
    public final TranslationTextView tvDeletedMessage;
    public final AppCompatTextView tvMessage;
    public final AppCompatImageView verifyIcon;

    /**
     * Takes the binding component, the inflated root and the local observable field count for
     * ViewDataBinding, then one argument per view. Views are matched by position only, so swapping
     * two parameters of the same type would compile and still wire the wrong view.
     */
    protected ItemChatLeftBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aiGuideTextView,
                                  ImageView alarmImage, ImageView arrowRight, ConstraintLayout chatBubble,
                                  LinearLayout chatBubbleRightLayout, ConstraintLayout chatParent,
                                  LinearLayout ctCharacterInfo, ConstraintLayout cvCharacterImage, CardView cvImage,
                                  CardView cvThumbnail, ConstraintLayout cvVideo, TextView dateText,
                                  TranslationTextView headerTextView, RecyclerView imageList,
                                  AppCompatImageView ivCharacter, ImageView openTimer, ConstraintLayout parent,
                                  ReactionView reactionLayout, ConstraintLayout reminderLayout, TextView reminderText,
                                  TextView replyText, TextView sendTimeText, TextView sendTimeTextParent,
                                  TranslationTextView senderType, ConstraintLayout senderTypeLayout,
                                  com.zalvatec.bloomingtalk.chat.view.ImageView thumbnail,
                                  TextView timer, LinearLayout timerView, TextView translateArtistButton,
                                  ImageView translateButton, ConstraintLayout translateLayout,
                                  TranslationTextView translateText, TranslationTextView tvDeletedMessage,
                                  AppCompatTextView tvMessage, AppCompatImageView verifyIcon) {
        // Java requires the superclass call first; each final view field is then assigned exactly
        // once.
        super(_bindingComponent, _root, _localFieldCount);
        this.aiGuideTextView = aiGuideTextView;
        this.alarmImage = alarmImage;
        this.arrowRight = arrowRight;
        this.chatBubble = chatBubble;
        this.chatBubbleRightLayout = chatBubbleRightLayout;
        this.chatParent = chatParent;
        this.ctCharacterInfo = ctCharacterInfo;
        this.cvCharacterImage = cvCharacterImage;
        this.cvImage = cvImage;
        this.cvThumbnail = cvThumbnail;
        this.cvVideo = cvVideo;
        this.dateText = dateText;
        this.headerTextView = headerTextView;
        this.imageList = imageList;
        this.ivCharacter = ivCharacter;
        this.openTimer = openTimer;
        this.parent = parent;
        this.reactionLayout = reactionLayout;
        this.reminderLayout = reminderLayout;
        this.reminderText = reminderText;
        this.replyText = replyText;
        this.sendTimeText = sendTimeText;
        this.sendTimeTextParent = sendTimeTextParent;
        this.senderType = senderType;
        this.senderTypeLayout = senderTypeLayout;
        this.thumbnail = thumbnail;
        this.timer = timer;
        this.timerView = timerView;
        this.translateArtistButton = translateArtistButton;
        this.translateButton = translateButton;
        this.translateLayout = translateLayout;
        this.translateText = translateText;
        this.tvDeletedMessage = tvDeletedMessage;
        this.tvMessage = tvMessage;
        this.verifyIcon = verifyIcon;
    }

    /**
     * Uses DataBindingUtil's default component, which may be null if none was registered. When
     * attachToRoot is true the new view is added to root. When it is false, root only supplies
     * layout parameters for the returned view, as with LayoutInflater.
     */
    public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_chat_left, the layout whose views fill the fields above; the type
        // argument fixes the return type.
        return ViewDataBinding.<ItemChatLeftBinding>inflateInternal(inflater, R.layout.item_chat_left, root, attachToRoot, component);
    }

    /**
     * For use without a parent, so the layout's root layout parameters are not resolved against
     * any ViewGroup.
     */
    public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false means the view is not attached here, and the caller must add it
        // to a parent itself.
        return ViewDataBinding.<ItemChatLeftBinding>inflateInternal(inflater, R.layout.item_chat_left, null, false, component);
    }

    /**
     * The view must be the root of an item_chat_left layout so that the binding found for it is of
     * this class.
     */
    public static ItemChatLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemChatLeftBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the base bind returns the general ViewDataBinding type.
        return (ItemChatLeftBinding)bind(component, view, R.layout.item_chat_left);
    }

    /**
     * Abstract here; getItem only reads mItem back and does not call this.
     */
    public abstract void setItem(@Nullable ChatItemModel item);

    public ChatItemModel getItem() {
        return mItem;
    }

    public abstract void setIsShowProfile(@Nullable Boolean isShowProfile);

    public Boolean getIsShowProfile() {
        return mIsShowProfile;
    }

    public abstract void setIsArtist(@Nullable Boolean isArtist);

    public Boolean getIsArtist() {
        return mIsArtist;
    }
}
