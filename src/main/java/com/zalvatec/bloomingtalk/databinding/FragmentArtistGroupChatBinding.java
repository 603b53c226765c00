/*
 * Declares the data-bound views of the artist group chat fragment layout and the bindable
 * ArtistGroupChatViewModel they observe. The class is abstract: a subclass receives the resolved
 * views in the constructor and implements setViewModel and the binding logic. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's
 * resource ID, and the overloads without a component argument pass DataBindingUtil's default
 * component. The views are final and assigned once, while the view model is the single mutable
 * piece of state and may be null until a caller sets it.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel;

public abstract class FragmentArtistGroupChatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final TranslationTextView emptyText;

  @NonNull
  public final RecyclerView fanCareList;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final ImageButton mentionButton;

  @NonNull
  public final TranslationEditText msgTextInput;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatImageView sendButton;

  /**
   * Protected so the subclass can store the model in setViewModel; getViewModel returns it and may
   * return null before any model is set.
   */
  @Bindable
  protected ArtistGroupChatViewModel mViewModel;

  /**
   * _localFieldCount is handed to ViewDataBinding and sets how many observable fields the subclass
   * can register for change tracking.
   */
  protected FragmentArtistGroupChatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomLayout, ConstraintLayout buttonLayout,
      TranslationTextView emptyText, RecyclerView fanCareList, ImageButton imageButton,
      RecyclerView imageList, ImageButton mentionButton, TranslationEditText msgTextInput,
      ConstraintLayout parentLayout, AppCompatImageView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.emptyText = emptyText;
    this.fanCareList = fanCareList;
    this.imageButton = imageButton;
    this.imageList = imageList;
    this.mentionButton = mentionButton;
    this.msgTextInput = msgTextInput;
    this.parentLayout = parentLayout;
    this.sendButton = sendButton;
  }

  /**
   * The implementing subclass stores the model, marks the bindings dirty and schedules a rebind,
   * so views refresh on the next binding pass rather than immediately.
   */
  public abstract void setViewModel(@Nullable ArtistGroupChatViewModel viewModel);

  @Nullable
  public ArtistGroupChatViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentArtistGroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, using the default binding
    // component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentArtistGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates this layout and builds its binding; the cast to this type assumes
    // the layout resolves to a binding of this class.
    return ViewDataBinding.<FragmentArtistGroupChatBinding>inflateInternal(inflater, R.layout.fragment_artist_group_chat, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentArtistGroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistGroupChatBinding>inflateInternal(inflater, R.layout.fragment_artist_group_chat, null, false, component);
  }

  @NonNull
  public static FragmentArtistGroupChatBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArtistGroupChatBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout resource ID selecting this binding class; the view must come
    // from this layout.
    return (FragmentArtistGroupChatBinding)bind(component, view, R.layout.fragment_artist_group_chat);
  }
}
