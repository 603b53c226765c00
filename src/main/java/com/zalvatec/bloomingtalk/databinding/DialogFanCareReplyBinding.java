/*
 * Gives typed access to the fan care reply dialog layout as a data binding. The views it exposes
 * include the replies list, the message input, the send and mention buttons, the reply preview and
 * the scroll-to-bottom button. It holds two bindable variables, a replies adapter and a reply view
 * model. Their setters are abstract, so a concrete subclass stores them and drives rebinding, and
 * the getters return the stored values. Every static factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. Overloads without
 * a component use DataBindingUtil.getDefaultComponent().
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zalvatec.bloomingtalk.group.view.FanCareRepliesAdapter;
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Callers get a concrete instance only through the inflate and bind factories, never by
 * constructing it directly.
 */
public abstract class DialogFanCareReplyBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView cancelReply;

  @NonNull
  public final FloatingActionButton fabScrollBottom;

  @NonNull
  public final TranslationTextView header;

  @NonNull
  public final ImageButton mentionButton;

  @NonNull
  public final TranslationEditText msgTextInput;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RecyclerView repliesList;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final TextView replyText;

  @NonNull
  public final TextView replyUserName;

  @NonNull
  public final AppCompatImageView sendButton;

  /**
   * mAdapter stays null until setAdapter is called, and getAdapter simply returns whatever was
   * last stored.
   */
  @Bindable
  protected FanCareRepliesAdapter mAdapter;

  @Bindable
  protected FanCareReplyViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
   * fields. The view fields are filled in only after super returns.
   */
  protected DialogFanCareReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bottomLayout, ImageView cancelReply, FloatingActionButton fabScrollBottom,
      TranslationTextView header, ImageButton mentionButton, TranslationEditText msgTextInput,
      ConstraintLayout parentLayout, RecyclerView repliesList, ConstraintLayout replyLayout,
      TextView replyText, TextView replyUserName, AppCompatImageView sendButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.cancelReply = cancelReply;
    this.fabScrollBottom = fabScrollBottom;
    this.header = header;
    this.mentionButton = mentionButton;
    this.msgTextInput = msgTextInput;
    this.parentLayout = parentLayout;
    this.repliesList = repliesList;
    this.replyLayout = replyLayout;
    this.replyText = replyText;
    this.replyUserName = replyUserName;
    this.sendButton = sendButton;
  }

  /**
   * A null adapter is accepted and becomes what getAdapter returns.
   */
  public abstract void setAdapter(@Nullable FanCareRepliesAdapter adapter);

  @Nullable
  public FanCareRepliesAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * A null view model is accepted, and getViewModel then returns null.
   */
  public abstract void setViewModel(@Nullable FanCareReplyViewModel viewModel);

  @Nullable
  public FanCareReplyViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller decides attachment. When attachToRoot is false, root is used only for layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type without a cast.
    return ViewDataBinding.<DialogFanCareReplyBinding>inflateInternal(inflater, R.layout.dialog_fan_care_reply, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFanCareReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and does not attach, so the root's layout params are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same path as the four-argument overload, with no parent and no attachment.
    return ViewDataBinding.<DialogFanCareReplyBinding>inflateInternal(inflater, R.layout.dialog_fan_care_reply, null, false, component);
  }

  @NonNull
  public static DialogFanCareReplyBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_fan_care_reply layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFanCareReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a ViewDataBinding, hence the cast. Passing the layout id ties the
    // lookup to this layout.
    return (DialogFanCareReplyBinding)bind(component, view, R.layout.dialog_fan_care_reply);
  }
}
