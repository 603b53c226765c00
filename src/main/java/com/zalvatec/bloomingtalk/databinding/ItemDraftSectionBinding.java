/*
 * Declares the data-bound holder for the item_draft_section layout. It exposes the root
 * LinearLayout and three included item_draft bindings, and holds four bindable values: three draft
 * strings and an expanded flag, which a concrete subclass turns into view state. Callers get an
 * instance through inflate or bind, set values through the abstract setters, and read them back
 * through the getters, which return whatever was last stored.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.R;

public abstract class ItemDraftSectionBinding extends ViewDataBinding {
  @NonNull
  public final ItemDraftBinding draftItem1;

  @NonNull
  public final ItemDraftBinding draftItem2;

  @NonNull
  public final ItemDraftBinding draftItem3;

  @NonNull
  public final LinearLayout draftSectionRoot;

  /**
   * The draft fields are written only by the subclass setters; when visibility is computed, null
   * and empty both count as no draft.
   */
  @Bindable
  protected String mDraft1;

  @Bindable
  protected String mDraft2;

  @Bindable
  protected String mDraft3;

  /**
   * Boxed so that it can be null; a null value unboxes to false and hides the section.
   */
  @Bindable
  protected Boolean mIsExpanded;

  protected ItemDraftSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemDraftBinding draftItem1, ItemDraftBinding draftItem2, ItemDraftBinding draftItem3,
      LinearLayout draftSectionRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.draftItem1 = draftItem1;
    this.draftItem2 = draftItem2;
    this.draftItem3 = draftItem3;
    this.draftSectionRoot = draftSectionRoot;
  }

  /**
   * Implementations store the value, mark it dirty and schedule a rebind instead of changing views
   * at once.
   */
  public abstract void setDraft1(@Nullable String draft1);

  public abstract void setDraft2(@Nullable String draft2);

  public abstract void setDraft3(@Nullable String draft3);

  public abstract void setIsExpanded(@Nullable Boolean isExpanded);

  @Nullable
  public Boolean getIsExpanded() {
    return mIsExpanded;
  }

  @Nullable
  public String getDraft1() {
    return mDraft1;
  }

  @Nullable
  public String getDraft2() {
    return mDraft2;
  }

  @Nullable
  public String getDraft3() {
    return mDraft3;
  }

  @NonNull
  public static ItemDraftSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component; the four-argument overload does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDraftSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDraftSectionBinding>inflateInternal(inflater, R.layout.item_draft_section, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDraftSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDraftSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached.
    return ViewDataBinding.<ItemDraftSectionBinding>inflateInternal(inflater, R.layout.item_draft_section, null, false, component);
  }

  public static ItemDraftSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDraftSectionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding for a view already inflated from item_draft_section; the view must come
    // from that layout.
    return (ItemDraftSectionBinding)bind(component, view, R.layout.item_draft_section);
  }
}
