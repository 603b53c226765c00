/*
 * Declares the data-binding base for the item_chat_image layout: it holds final references to a
 * card view, an AppCompatImageView thumbnail and an ImageView, plus a bindable URL string.
 * Subclasses supply setUrl, and the two inflate overloads both end in
 * ViewDataBinding.inflateInternal, whose result is cast to this type.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.LayoutIds;

/**
 * 채팅 이미지 아이템(item_chat_image) 뷰 바인딩 클래스입니다.
 */
public abstract class ChatImageItemBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor from the mapped view tree and never reassigned, so callers
     * can hold onto it for the binding's lifetime.
     */
    @NonNull
    public final CardView cvThumbnail;
    @NonNull
    public final AppCompatImageView thumbnail;
    @NonNull
    public final ImageView x;

    // mUrl - 썸네일에 표시할 이미지 URL
    @Bindable
    protected String mUrl;

    /**
     * localFieldCount is passed straight to the base class and tells it how many observable fields
     * this binding tracks.
     */
    protected ChatImageItemBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            CardView cvThumbnail,
            AppCompatImageView thumbnail,
            ImageView x
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cvThumbnail = cvThumbnail;
        this.thumbnail = thumbnail;
        this.x = x;
    }


    /**
     * The implementing subclass stores the value in mUrl and schedules a rebind, so the image is
     * loaded later rather than inside this call.
     */
    public abstract void setUrl(@Nullable String url);

    /**
     * Returns the last value passed to setUrl, or null if none has been set yet.
     */
    @Nullable
    public String getUrl() {
        return mUrl;
    }


    @NonNull
    @SuppressWarnings("deprecation")
    public static ChatImageItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Uses the process-wide default component from DataBindingUtil, so callers don't need to
        // pass one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChatImageItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object bindingComponent
    ) {
        int item_chat_image = LayoutIds.item_chat_image;
        // The cast only holds because this layout id inflates into a ChatImageItemBinding
        // subclass.
        return (ChatImageItemBinding) ViewDataBinding.inflateInternal(inflater, item_chat_image, parent, attachToParent, bindingComponent);
    }
}
