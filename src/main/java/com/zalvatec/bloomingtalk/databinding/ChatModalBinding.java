/*
 * Holds typed references to the views of the chat modal layout, so callers reach them as fields
 * instead of looking them up by id. The class is abstract: ViewDataBinding.inflateInternal
 * inflates LayoutIds.chat_modal and returns a concrete subclass, whose constructor call lands here
 * and only stores the views. Both inflate overloads end in that one call, and the one-argument
 * form fills in the default binding component.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.component.TranslationButton;

public abstract class ChatModalBinding extends ViewDataBinding {
  @NonNull
  public final TranslationButton btnCopy;

  @NonNull
  public final TranslationButton btnReply;

  @NonNull
  public final TranslationButton deleteButton;

  @NonNull
  public final View deleteLine;

  @NonNull
  public final CardView dialogCard;

  @NonNull
  public final Button emojiFaceCheering;

  @NonNull
  public final Button emojiFaceCrying;

  @NonNull
  public final Button emojiFaceHeart;

  @NonNull
  public final Button emojiFaceLaugh;

  @NonNull
  public final Button emojiFaceTears;

  @NonNull
  public final Button emojiHeart;

  @NonNull
  public final LinearLayout emojiLayout;

  @NonNull
  public final TranslationButton hideButton;

  @NonNull
  public final View hideLine;

  @NonNull
  public final TranslationButton reportButton;

  @NonNull
  public final View reportLine;

  /**
   * The first three arguments go to ViewDataBinding and the rest are stored field for field in
   * parameter order. A subclass that passed two same-typed views swapped, such as two of the six
   * emoji Buttons, would still compile but would bind each view to the other's field.
   */
  protected ChatModalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TranslationButton btnCopy, TranslationButton btnReply, TranslationButton deleteButton,
      View deleteLine, CardView dialogCard, Button emojiFaceCheering, Button emojiFaceCrying,
      Button emojiFaceHeart, Button emojiFaceLaugh, Button emojiFaceTears, Button emojiHeart,
      LinearLayout emojiLayout, TranslationButton hideButton, View hideLine,
      TranslationButton reportButton, View reportLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnReply = btnReply;
    this.deleteButton = deleteButton;
    this.deleteLine = deleteLine;
    this.dialogCard = dialogCard;
    this.emojiFaceCheering = emojiFaceCheering;
    this.emojiFaceCrying = emojiFaceCrying;
    this.emojiFaceHeart = emojiFaceHeart;
    this.emojiFaceLaugh = emojiFaceLaugh;
    this.emojiFaceTears = emojiFaceTears;
    this.emojiHeart = emojiHeart;
    this.emojiLayout = emojiLayout;
    this.hideButton = hideButton;
    this.hideLine = hideLine;
    this.reportButton = reportButton;
    this.reportLine = reportLine;
  }

  @NonNull
  public static ChatModalBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes whatever component was registered with DataBindingUtil as the default, which may be
    // null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false returns the layout's root detached, with no layout
    // params from any container, so the caller must add it to a hierarchy itself.
    return ViewDataBinding.<ChatModalBinding>inflateInternal(inflater, LayoutIds.chat_modal, null, false, component);
  }
}
