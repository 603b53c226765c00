/*
 * Abstract data-binding base for layout_all_use_error. It exposes the error message text, the
 * subscribe button and a bindable ChatItemModel item. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or its static bind with this layout's resource ID; the
 * non-deprecated overloads fill in DataBindingUtil's default component. A concrete subclass
 * supplies setItem and turns the stored item into view state when the bindings run.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.ChatItemModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public abstract class LayoutAllUseErrorBinding extends ViewDataBinding {
  @NonNull
  public final TranslationTextView errorMessageText;

  @NonNull
  public final TranslationButton subscribeButton;

  /**
   * The backing field for getItem. The subclass's setItem writes it and each binding pass reads
   * it. Null is accepted and behaves like an item without an error code.
   */
  @Bindable
  protected ChatItemModel mItem;

  protected LayoutAllUseErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TranslationTextView errorMessageText, TranslationButton subscribeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMessageText = errorMessageText;
    this.subscribeButton = subscribeButton;
  }

  /**
   * Implementations store the item and request a rebind. The views change only when the pending
   * bindings execute, not on this call.
   */
  public abstract void setItem(@Nullable ChatItemModel item);

  @Nullable
  public ChatItemModel getItem() {
    // Returns the last value stored by setItem, even if no binding pass has rendered it yet.
    return mItem;
  }

  @NonNull
  public static LayoutAllUseErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAllUseErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given root and attach flag and returns the
    // binding created for that inflated view.
    return ViewDataBinding.<LayoutAllUseErrorBinding>inflateInternal(inflater, R.layout.layout_all_use_error, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAllUseErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutAllUseErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutAllUseErrorBinding>inflateInternal(inflater, R.layout.layout_all_use_error, null, false, component);
  }

  @NonNull
  public static LayoutAllUseErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAllUseErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // This calls ViewDataBinding's static bind for this layout's ID and casts the result to this
    // type.
    return (LayoutAllUseErrorBinding)bind(component, view, R.layout.layout_all_use_error);
  }
}
