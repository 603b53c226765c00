/*
 * Base type for a draft list row bound to layout item_draft. It exposes the root container, an
 * edit icon and a text view, keeps the draft string as its bindable item, and provides static
 * inflate and bind factories. The concrete subclass implements setItem and copies the string into
 * textDraft when the bindings run.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public abstract class ItemDraftBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout draftItemRoot;

  @NonNull
  public final ImageView editDraft;

  @NonNull
  public final TextView textDraft;

  /**
   * Draft text; null is allowed, and getItem returns it as stored.
   */
  @Bindable
  protected String mItem;

  /**
   * The subclass must pass the views in this order, taken from its bindings array.
   */
  protected ItemDraftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout draftItemRoot, ImageView editDraft, TextView textDraft) {
    super(_bindingComponent, _root, _localFieldCount);
    this.draftItemRoot = draftItemRoot;
    this.editDraft = editDraft;
    this.textDraft = textDraft;
  }

  public abstract void setItem(@Nullable String Item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the component through to inflateInternal and casts the result to this type.
    return (ItemDraftBinding)ViewDataBinding.<ItemDraftBinding>inflateInternal(inflater, R.layout.item_draft, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates item_draft with no parent and does not attach it.
    return (ItemDraftBinding)ViewDataBinding.<ItemDraftBinding>inflateInternal(inflater, R.layout.item_draft, null, false, component);
  }

  @NonNull
  public static ItemDraftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDraftBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_draft layout.
    return (ItemDraftBinding)bind(component, view, R.layout.item_draft);
  }
}
