/*
 * Declares the data-bound holder for the item_fan_care layout. It exposes the layout's views as
 * typed, non-null fields and holds one bindable FanCareItemModel that a concrete subclass maps
 * onto those views. Instances come from the inflate overloads, which inflate item_fan_care through
 * ViewDataBinding.inflateInternal, or from bind for a view already inflated from that layout. The
 * item is set through the abstract setItem, and getItem returns the model last stored.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.FanCareItemModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public abstract class ItemFanCareBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton cancelSendButton;

  @NonNull
  public final ConstraintLayout chatItemLeftLayout;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final ConstraintLayout ctCharacterInfo;

  @NonNull
  public final CardView cvCharacterImage;

  @NonNull
  public final CardView cvImage;

  /**
   * Field types follow the view classes, not the name prefix: cvMessage is a LinearLayout and
   * cvVideo a ConstraintLayout, while cvImage, cvThumbnail and cvCharacterImage are CardViews.
   */
  @NonNull
  public final LinearLayout cvMessage;

  @NonNull
  public final CardView cvThumbnail;

  @NonNull
  public final ConstraintLayout cvVideo;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final AppCompatImageView ivCharacter;

  @NonNull
  public final ImageButton resendButton;

  @NonNull
  public final LinearLayout resendButtonLayout;

  @NonNull
  public final TextView sendTimeText;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final TranslationTextView tvCharacterName;

  @NonNull
  public final TranslationTextView tvMessage;

  @NonNull
  public final TextView tvReplyPreview;

  /**
   * Written by the subclass's setItem; it stays null until an item is set.
   */
  @Bindable
  protected FanCareItemModel mItem;

  /**
   * Each view reference is assigned once here and, being final, never reassigned, so the fields
   * stay valid for the binding's whole lifetime.
   */
  protected ItemFanCareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton cancelSendButton, ConstraintLayout chatItemLeftLayout,
      ConstraintLayout constraint, ConstraintLayout ctCharacterInfo, CardView cvCharacterImage,
      CardView cvImage, LinearLayout cvMessage, CardView cvThumbnail, ConstraintLayout cvVideo,
      RecyclerView imageList, ConstraintLayout itemContainer, AppCompatImageView ivCharacter,
      ImageButton resendButton, LinearLayout resendButtonLayout, TextView sendTimeText,
      AppCompatImageView thumbnail, TranslationTextView tvCharacterName,
      TranslationTextView tvMessage, TextView tvReplyPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelSendButton = cancelSendButton;
    this.chatItemLeftLayout = chatItemLeftLayout;
    this.constraint = constraint;
    this.ctCharacterInfo = ctCharacterInfo;
    this.cvCharacterImage = cvCharacterImage;
    this.cvImage = cvImage;
    this.cvMessage = cvMessage;
    this.cvThumbnail = cvThumbnail;
    this.cvVideo = cvVideo;
    this.imageList = imageList;
    this.itemContainer = itemContainer;
    this.ivCharacter = ivCharacter;
    this.resendButton = resendButton;
    this.resendButtonLayout = resendButtonLayout;
    this.sendTimeText = sendTimeText;
    this.thumbnail = thumbnail;
    this.tvCharacterName = tvCharacterName;
    this.tvMessage = tvMessage;
    this.tvReplyPreview = tvReplyPreview;
  }

  /**
   * Implemented by the concrete subclass; this class only declares it, and getItem reads the field
   * that subclass writes.
   */
  public abstract void setItem(@Nullable FanCareItemModel item);

  @Nullable
  public FanCareItemModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFanCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; passing attachToRoot as true adds the inflated
    // views to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFanCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_fan_care and finds its views; because this class is abstract,
    // the object returned is an instance of a concrete subclass.
    return ViewDataBinding.<ItemFanCareBinding>inflateInternal(inflater, R.layout.item_fan_care, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFanCareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFanCareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so no layout params from a parent are applied.
    return ViewDataBinding.<ItemFanCareBinding>inflateInternal(inflater, R.layout.item_fan_care, null, false, component);
  }

  public static ItemFanCareBinding bind(@NonNull View view) {
    // The view must have been inflated from item_fan_care, and the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFanCareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFanCareBinding)bind(component, view, R.layout.item_fan_care);
  }
}
