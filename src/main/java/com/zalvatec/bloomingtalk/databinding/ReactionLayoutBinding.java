/*
 * Abstract data binding for LayoutIds.reaction_layout that holds two CardView fields and a
 * bindable mEmojiValue string. Instances come from inflate, which delegates to
 * ViewDataBinding.inflateInternal; the concrete subclass supplies setEmojiValue.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.LayoutIds;

public abstract class ReactionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CardView reactionCardView;

  @NonNull
  public final CardView reactionLayout;

  /**
   * Bindable, so data binding can observe it. getEmojiValue reads it; writes go through the
   * subclass's setEmojiValue.
   */
  @Bindable
  protected String mEmojiValue;

  protected ReactionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView reactionCardView, CardView reactionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.reactionCardView = reactionCardView;
    this.reactionLayout = reactionLayout;
  }

  public abstract void setEmojiValue(@Nullable String emojiValue);

  @Nullable
  public String getEmojiValue() {
      return mEmojiValue;
  }

  @NonNull
  public static ReactionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ReactionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates reaction_layout and lets data binding build the concrete subclass. attachToParent
    // with a null parent is passed through unchanged.
    return ViewDataBinding.<ReactionLayoutBinding>inflateInternal(inflater, LayoutIds.reaction_layout, parent, attachToParent, component);
  }
}
