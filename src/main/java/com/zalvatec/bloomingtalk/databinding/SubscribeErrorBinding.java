/*
 * Declares the three views of the subscription-error layout and the bindable chat item. An
 * implementation subclass fills these from its bindings array and reads the item when it binds.
 * The constructor only stores the views passed in, after passing the root and the local field
 * count to ViewDataBinding.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

import app.model.ChatItemModel;

public abstract class SubscribeErrorBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout errorContainer;
    @NonNull
    public final com.zalvatec.bloomingtalk.component.TranslationTextView errorMessageText;
    @NonNull
    public final com.zalvatec.bloomingtalk.component.TranslationButton subscribeButton;
    /**
     * Assigned by the subclass's setItem and read in its executeBindings.
     */
    @Bindable
    protected ChatItemModel mItem;

    protected SubscribeErrorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout errorContainer
        , com.zalvatec.bloomingtalk.component.TranslationTextView errorMessageText
        , com.zalvatec.bloomingtalk.component.TranslationButton subscribeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.errorContainer = errorContainer;
        this.errorMessageText = errorMessageText;
        this.subscribeButton = subscribeButton;
    }
}
