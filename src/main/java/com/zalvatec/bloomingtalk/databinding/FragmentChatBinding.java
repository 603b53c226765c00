/*
 * Defines typed access to the views of the fragment_chat layout and to three bound variables: a
 * channel string, a ChatViewModel and the owning ChatFragment. A subclass resolves the views and
 * passes them to the constructor, which stores them in final fields. The subclass also implements
 * the abstract setters, so each new variable value marks bindings dirty and schedules a rebind.
 * The static inflate and bind factories create or attach a binding through ViewDataBinding using
 * R.layout.fragment_chat, so callers get an instance without naming the subclass.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.chat.view.ChatFragment;
import com.zalvatec.bloomingtalk.chat.viewmodel.ChatViewModel;
import com.zalvatec.bloomingtalk.component.TranslationTextView;

public abstract class FragmentChatBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final ImageView cancelReply;

  @NonNull
  public final RecyclerView chat;

  /**
   * A nested binding object rather than a view; the subclass builds it by binding the header view,
   * so header views are reached through this field.
   */
  @NonNull
  public final ChatHeaderBinding chatHeader;

  @NonNull
  public final ImageButton draftFab;

  @NonNull
  public final LinearLayout draftLoadingText;

  /**
   * Also a nested binding; the subclass binds it from the drawer content view, and the drawer's
   * own views are accessed through it.
   */
  @NonNull
  public final ChatDrawerContentBinding drawerContent;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView errorBanner;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageButton mentionButton;

  @NonNull
  public final AppCompatEditText msgTextInput;

  @NonNull
  public final ImageButton musicButton;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout refreshDraftButton;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final TranslationTextView refreshText;

  @NonNull
  public final ImageButton reminderButton;

  @NonNull
  public final View reminderGuideDot;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView replyUserName;

  @NonNull
  public final AppCompatImageView sendButton;

  /**
   * Bindable variables are written only through the setters below; the getters return the stored
   * value without triggering a rebind.
   */
  @Bindable
  protected String mChannel;

  @Bindable
  protected ChatViewModel mViewModel;

  @Bindable
  protected ChatFragment mParent;

  /**
   * Views arrive already resolved and in this exact parameter order; _localFieldCount tells the
   * base class how many observable slots to track, and the subclass passes 4 for its four LiveData
   * sources.
   */
  protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, ConstraintLayout buttonLayout, ImageView cancelReply,
      RecyclerView chat, ChatHeaderBinding chatHeader, ImageButton draftFab,
      LinearLayout draftLoadingText, ChatDrawerContentBinding drawerContent, DrawerLayout drawerLayout,
      TextView errorBanner, ImageButton imageButton, LottieAnimationView lottieAnimation,
      ImageButton mentionButton, AppCompatEditText msgTextInput, ImageButton musicButton,
      ConstraintLayout parentLayout, ProgressBar progress, LinearLayout refreshDraftButton,
      ImageView refreshIcon, TranslationTextView refreshText, ImageButton reminderButton,
      View reminderGuideDot, ConstraintLayout replyLayout, TextView replyText, TextView replyUserName,
      AppCompatImageView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.buttonLayout = buttonLayout;
    this.cancelReply = cancelReply;
    this.chat = chat;
    this.chatHeader = chatHeader;
    this.draftFab = draftFab;
    this.draftLoadingText = draftLoadingText;
    this.drawerContent = drawerContent;
    this.drawerLayout = drawerLayout;
    this.errorBanner = errorBanner;
    this.imageButton = imageButton;
    this.lottieAnimation = lottieAnimation;
    this.mentionButton = mentionButton;
    this.msgTextInput = msgTextInput;
    this.musicButton = musicButton;
    this.parentLayout = parentLayout;
    this.progress = progress;
    this.refreshDraftButton = refreshDraftButton;
    this.refreshIcon = refreshIcon;
    this.refreshText = refreshText;
    this.reminderButton = reminderButton;
    this.reminderGuideDot = reminderGuideDot;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.replyUserName = replyUserName;
    this.sendButton = sendButton;
  }

  /**
   * Abstract so the subclass can set its dirty bit and request a rebind, not just store the value.
   */
  public abstract void setChannel(@Nullable String Channel);

  @Nullable
  public String getChannel() {
    return mChannel;
  }

  public abstract void setViewModel(@Nullable ChatViewModel ViewModel);

  @Nullable
  public ChatViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Setting the parent affects the send button, whose visibility also depends on the fragment's
   * recording state.
   */
  public abstract void setParent(@Nullable ChatFragment Parent);

  @Nullable
  public ChatFragment getParent() {
    return mParent;
  }

  /**
   * Uses the default binding component; attachToRoot behaves as in LayoutInflater, so with false
   * the view is sized for root but not added to it.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_chat and returns the binding attached to the inflated root.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, root, attachToRoot, component);
  }

  /**
   * With no parent the layout is inflated detached, so the caller must add binding.getRoot() to a
   * container.
   */
  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, matching the one-argument overload above.
    return ViewDataBinding.<FragmentChatBinding>inflateInternal(inflater, R.layout.fragment_chat, null, false, component);
  }

  /**
   * Binds an existing view hierarchy instead of inflating a new one, using the default component.
   */
  public static FragmentChatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChatBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class create the binding for fragment_chat; the result is cast
    // to this type.
    return (FragmentChatBinding)bind(component, view, R.layout.fragment_chat);
  }
}
