/*
 * Base type for the right-side companion chat row over layout item_companion_right. It exposes the
 * row's views as final fields, holds the bindable history item and offers static factories that
 * inflate or bind the layout. The concrete subclass supplies setItem and the view updates. The
 * factories here only choose the layout and the binding component, then cast the result.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.chat.view.ImageView;

public abstract class ItemCompanionRightBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout chatBubble;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ConstraintLayout cvVideo;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView sendTimeText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView tvMessage;

  /**
   * Current item; the subclass writes it in setItem, and getItem returns it unchanged, null
   * included.
   */
  @Bindable
  protected CompanionHistoryItemModel mItem;

  /**
   * The subclass calls this with views already located in the inflated layout and must pass them
   * in this parameter order.
   */
  protected ItemCompanionRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout chatBubble, CardView cvImage, CardView cvThumbnail, ConstraintLayout cvVideo,
      TextView dateText, RecyclerView imageList, ConstraintLayout parent, TextView sendTimeText,
      ImageView thumbnail, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatBubble = chatBubble;
    this.cvImage = cvImage;
    this.cvThumbnail = cvThumbnail;
    this.cvVideo = cvVideo;
    this.dateText = dateText;
    this.imageList = imageList;
    this.parent = parent;
    this.sendTimeText = sendTimeText;
    this.thumbnail = thumbnail;
    this.tvMessage = tvMessage;
  }

  /**
   * The implementation stores the item and schedules a rebind; the views change only when the
   * bindings later run.
   */
  public abstract void setItem(@Nullable CompanionHistoryItemModel Item);

  @Nullable
  public CompanionHistoryItemModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemCompanionRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; when attachToRoot is true, the new views
    // are added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCompanionRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemCompanionRightBinding)ViewDataBinding.<ItemCompanionRightBinding>inflateInternal(inflater, R.layout.item_companion_right, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCompanionRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCompanionRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the inflated views are not attached to any parent.
    return (ItemCompanionRightBinding)ViewDataBinding.<ItemCompanionRightBinding>inflateInternal(inflater, R.layout.item_companion_right, null, false, component);
  }

  @NonNull
  public static ItemCompanionRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCompanionRightBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds views already inflated from item_companion_right; the cast assumes the view came from
    // that layout.
    return (ItemCompanionRightBinding)bind(component, view, R.layout.item_companion_right);
  }
}
