/*
 * Declares the typed view references and the bound reply item for the fan-care reply row layout,
 * and leaves the mapping of the item onto views to a subclass through the abstract setItem. The
 * static inflate methods create the layout through the data binding library and return its binding
 * as this type. Callers then set the item, and the concrete binding updates the views.
 */
package com.zalvatec.bloomingtalk.databinding;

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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.model.FanCareReplyItem;

public abstract class FanCareReplyItemBinding extends ViewDataBinding {

    @Bindable
    protected FanCareReplyItem mItem;

    @NonNull
    public final LinearLayoutCompat chatBubble;
    @NonNull
    public final LinearLayout chatBubbleRightLayout;
    @NonNull
    public final ConstraintLayout constraint;
    @NonNull
    public final CardView cvCharacterImage;
    @NonNull
    public final AppCompatImageView ivCharacter;
    @NonNull
    public final ImageView replyIcon;
    @NonNull
    public final TextView sendTimeText;
    @NonNull
    public final TextView translateText;
    @NonNull
    public final AppCompatTextView tvCharacterName;
    @NonNull
    public final AppCompatTextView tvMessage;
    /**
     * The views are located in the inflated layout before this constructor runs. They are stored
     * once and never reassigned, and the field count tells the base class how many values it
     * observes.
     */
    protected FanCareReplyItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayoutCompat chatBubble
        , LinearLayout chatBubbleRightLayout
        , ConstraintLayout constraint
        , CardView cvCharacterImage
        , AppCompatImageView ivCharacter
        , ImageView replyIcon
        , TextView sendTimeText
        , TextView translateText
        , AppCompatTextView tvCharacterName
        , AppCompatTextView tvMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBubble = chatBubble;
        this.chatBubbleRightLayout = chatBubbleRightLayout;
        this.constraint = constraint;
        this.cvCharacterImage = cvCharacterImage;
        this.ivCharacter = ivCharacter;
        this.replyIcon = replyIcon;
        this.sendTimeText = sendTimeText;
        this.translateText = translateText;
        this.tvCharacterName = tvCharacterName;
        this.tvMessage = tvMessage;
    }
    public abstract void setItem(@Nullable FanCareReplyItem item);

    @Nullable
    public FanCareReplyItem getItem() {
        return mItem;
    }

    @NonNull
    public static FanCareReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FanCareReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_fan_care_reply and attaches it to root only when attachToRoot is true.
        // Otherwise root, if any, supplies only the layout parameters.
        return ViewDataBinding.<FanCareReplyItemBinding>inflateInternal(inflater, com.zalvatec.bloomingtalk.R.layout.item_fan_care_reply, root, attachToRoot, component);
    }
}
