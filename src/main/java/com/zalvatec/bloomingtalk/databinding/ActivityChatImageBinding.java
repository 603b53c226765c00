/*
 * Holds the views and view model for the chat image screen's data-bound layout: a back button, a
 * cancel container, a download icon, a preview list and a pager, each a final field filled once
 * through the protected constructor. A concrete subclass implements setViewModel and does the
 * binding work. The inflate methods build the activity_chat_image layout and cast the resulting
 * binding to this type. Callers inflate first and then set a MediaActionViewModel, so the bindings
 * can read it.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import chat.viewmodel.MediaActionViewModel;

public abstract class ActivityChatImageBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView backButton;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cancelConstraint;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView imageDownload;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView previewList;

    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    @Bindable
    protected MediaActionViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable values the subclass tracks. The
     * view arguments must arrive in the order of the fields they fill.
     */
    protected ActivityChatImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView backButton
        , androidx.constraintlayout.widget.ConstraintLayout cancelConstraint
        , androidx.appcompat.widget.AppCompatImageView imageDownload
        , androidx.recyclerview.widget.RecyclerView previewList
        , androidx.viewpager2.widget.ViewPager2 viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.cancelConstraint = cancelConstraint;
        this.imageDownload = imageDownload;
        this.previewList = previewList;
        this.viewPager = viewPager;
    }

    /**
     * Implementations store the model in mViewModel and schedule a rebind. getViewModel below only
     * returns that field, so it is null until this is called.
     */
    public abstract void setViewModel(@Nullable MediaActionViewModel viewModel);

    @Nullable
    public MediaActionViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityChatImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityChatImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attach set to false, the returned root is not added to any view
        // group. The caller must place it itself, for example through setContentView.
        return (ActivityChatImageBinding) inflateInternal(inflater, com.zalvatec.bloomingtalk.LayoutIds.activity_chat_image, null, false, bindingComponent);
    }
}
