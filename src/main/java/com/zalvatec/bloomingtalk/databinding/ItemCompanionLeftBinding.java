/*
 * Binds the views of the item_companion_left layout to a CompanionHistoryItemModel and a
 * show-profile flag. Construction follows the same route as the chat bindings: inflate creates the
 * layout and binding together, and bind attaches to an existing view of that layout. Both reach
 * the constructor through ViewDataBinding. The item and flag are then set through the abstract
 * setters and read back unchanged by the getters. It has no artist flag and no reaction,
 * translation or reply views.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalvatec.bloomingtalk.chat.view.ImageView;

/**
 * Abstract because both setters have no body here.
 */
public abstract class ItemCompanionLeftBinding extends ViewDataBinding {

    /**
     * setItem accepts only CompanionHistoryItemModel, so a ChatItemModel cannot be bound to this
     * layout through it. Null until setItem runs.
     */
    @Bindable
    protected CompanionHistoryItemModel mItem;

    /**
     * Boxed and nullable, so callers of getIsShowProfile must handle null.
     */
    @Bindable
    protected Boolean mIsShowProfile;
    public final CardView chatBubble;
    public final ConstraintLayout chatParent;
    public final LinearLayout ctCharacterInfo;
    public final CardView cvCharacterImage;
    public final CardView cvImage;
    public final CardView cvThumbnail;
    public final ConstraintLayout cvVideo;
    public final TextView dateText;
    public final RecyclerView imageList;
    public final AppCompatImageView ivCharacter;
    public final ConstraintLayout parent;
    public final TextView sendTimeText;
    public final TextView sendTimeTextParent;
    /**
     * ImageView here is the imported com.zalvatec.bloomingtalk.chat.view.ImageView, not
     * android.widget.ImageView.
     */
    public final ImageView thumbnail;
    public final AppCompatTextView tvMessage;

    /**
     * Four CardView parameters sit side by side and are matched by position only, so swapping them
     * would compile and wire the wrong view.
     */
    protected ItemCompanionLeftBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       CardView chatBubble, ConstraintLayout chatParent, LinearLayout ctCharacterInfo,
                                       CardView cvCharacterImage, CardView cvImage, CardView cvThumbnail,
                                       ConstraintLayout cvVideo, TextView dateText, RecyclerView imageList,
                                       AppCompatImageView ivCharacter, ConstraintLayout parent, TextView sendTimeText,
                                       TextView sendTimeTextParent, ImageView thumbnail, AppCompatTextView tvMessage) {
        // Must run first; each final view field is then assigned once.
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBubble = chatBubble;
        this.chatParent = chatParent;
        this.ctCharacterInfo = ctCharacterInfo;
        this.cvCharacterImage = cvCharacterImage;
        this.cvImage = cvImage;
        this.cvThumbnail = cvThumbnail;
        this.cvVideo = cvVideo;
        this.dateText = dateText;
        this.imageList = imageList;
        this.ivCharacter = ivCharacter;
        this.parent = parent;
        this.sendTimeText = sendTimeText;
        this.sendTimeTextParent = sendTimeTextParent;
        this.thumbnail = thumbnail;
        this.tvMessage = tvMessage;
    }

    /**
     * Uses DataBindingUtil's default component. attachToRoot decides whether the view is added to
     * root or root only supplies layout parameters.
     */
    public static ItemCompanionLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCompanionLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.item_companion_left, the layout whose views fill the fields above.
        return ViewDataBinding.<ItemCompanionLeftBinding>inflateInternal(inflater, R.layout.item_companion_left, root, attachToRoot, component);
    }

    public static ItemCompanionLeftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCompanionLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false leaves the view unattached, and the caller must add it to a
        // parent.
        return ViewDataBinding.<ItemCompanionLeftBinding>inflateInternal(inflater, R.layout.item_companion_left, null, false, component);
    }

    /**
     * The view must be the root of an item_companion_left layout.
     */
    public static ItemCompanionLeftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemCompanionLeftBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the base bind returns ViewDataBinding.
        return (ItemCompanionLeftBinding)bind(component, view, R.layout.item_companion_left);
    }

    public abstract void setItem(@Nullable CompanionHistoryItemModel item);

    public CompanionHistoryItemModel getItem() {
        return mItem;
    }

    public abstract void setIsShowProfile(@Nullable Boolean isShowProfile);

    public Boolean getIsShowProfile() {
        return mIsShowProfile;
    }
}
