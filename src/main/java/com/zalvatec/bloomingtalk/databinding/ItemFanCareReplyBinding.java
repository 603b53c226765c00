/*
 * Defines the binding type for a fan-care reply row. It holds the ten views of item_fan_care_reply
 * as final public fields plus the bindable mItem, and leaves setItem abstract for the subclass
 * that writes to the views. The static inflate methods create the row from
 * R.layout.item_fan_care_reply, and bind wraps a view that is already inflated. Each uses
 * DataBindingUtil's default component unless one is passed. Callers obtain an instance this way,
 * then call setItem and let the rebind update the views.
 */
package com.zalvatec.bloomingtalk.databinding;

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel;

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

import com.zalvatec.bloomingtalk.R;

public abstract class ItemFanCareReplyBinding extends ViewDataBinding {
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
   * Protected so the subclass can assign it in setItem. getItem returns it unchanged, and it is
   * null until an item is set.
   */
  @Bindable
  protected FanCareReplyItemModel mItem;

  /**
   * Only stores the view references the subclass supplies, in a fixed parameter order.
   * _localFieldCount is passed straight to ViewDataBinding.
   */
  protected ItemFanCareReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat chatBubble, LinearLayout chatBubbleRightLayout,
      ConstraintLayout constraint, CardView cvCharacterImage, AppCompatImageView ivCharacter,
      ImageView replyIcon, TextView sendTimeText, TextView translateText,
      AppCompatTextView tvCharacterName, AppCompatTextView tvMessage) {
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

  public abstract void setItem(
      @Nullable FanCareReplyItemModel item);

  @Nullable
  public FanCareReplyItemModel getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload using the default component. With attachToRoot true,
    // the inflated row is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFanCareReplyBinding>inflateInternal(inflater, R.layout.item_fan_care_reply, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFanCareReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view itself.
    return ViewDataBinding.<ItemFanCareReplyBinding>inflateInternal(inflater, R.layout.item_fan_care_reply, null, false, component);
  }

  @NonNull
  public static ItemFanCareReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFanCareReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated item_fan_care_reply view instead of inflating a new one.
    return (ItemFanCareReplyBinding)bind(component, view, R.layout.item_fan_care_reply);
  }
}
