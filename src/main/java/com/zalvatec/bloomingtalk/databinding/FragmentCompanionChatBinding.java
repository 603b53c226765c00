/*
 * Declares the typed view references and the factory methods for the fragment_companion_chat
 * data-binding layout. Every inflate or bind call goes through ViewDataBinding with this layout
 * id. It returns a concrete subclass, whose constructor fills these fields. The view model is held
 * here but can be set only through the abstract setViewModel.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.companion.viewmodel.CompanionChatViewModel;

/**
 * Data-binding base for fragment_companion_chat: the included chat header, the message list, the
 * input row and the bound view model.
 */
public abstract class FragmentCompanionChatBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView chat;

  /**
   * The header is an included layout, so it is exposed as its own binding, and its views are
   * reached through it.
   */
  @NonNull
  public final ChatHeaderBinding companionHeader;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final AppCompatEditText msgTextInput;

  @NonNull
  public final AppCompatImageView sendButton;

  /**
   * Only the subclass's setViewModel writes this field. getViewModel reads it back, and it is null
   * until then.
   */
  @Bindable
  protected CompanionChatViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The view arguments
   * arrive already found by the subclass.
   */
  protected FragmentCompanionChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView chat, ChatHeaderBinding companionHeader, ImageButton imageButton,
      AppCompatEditText msgTextInput, AppCompatImageView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chat = chat;
    this.companionHeader = companionHeader;
    this.imageButton = imageButton;
    this.msgTextInput = msgTextInput;
    this.sendButton = sendButton;
  }

  public abstract void setViewModel(@Nullable CompanionChatViewModel viewModel);

  @Nullable
  public CompanionChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCompanionChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The four-argument form does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanionChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_companion_chat into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<FragmentCompanionChatBinding>inflateInternal(inflater, R.layout.fragment_companion_chat, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanionChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanionChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attachment, so the caller adds the root view itself.
    return ViewDataBinding.<FragmentCompanionChatBinding>inflateInternal(inflater, R.layout.fragment_companion_chat, null, false, component);
  }

  public static FragmentCompanionChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanionChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must have been inflated from fragment_companion_chat, because the lookup goes by
    // that layout id and the result is cast to this type.
    return (FragmentCompanionChatBinding)bind(component, view, R.layout.fragment_companion_chat);
  }
}
