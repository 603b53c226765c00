/*
 * Declares the data-binding holder for the fan-care reply dialog. It has twelve view fields
 * covering the reply list, the quoted-reply bar, the message input and its buttons, plus two
 * bindable variables: a reply-list adapter and the view model. The setters are abstract and
 * FanCareReplyBindingImpl supplies them; each records the value, marks it dirty and schedules a
 * rebind, while the getters here return whatever was last set. Instances come from inflate, which
 * passes the layout resource and a binding component to ViewDataBinding.inflateInternal.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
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

import com.zalvatec.bloomingtalk.LayoutIds;
import com.zalvatec.bloomingtalk.component.TranslationEditText;
import com.zalvatec.bloomingtalk.component.TranslationTextView;
import com.zalvatec.bloomingtalk.group.view.ReplyMessageAdapter;
import com.zalvatec.bloomingtalk.group.viewmodel.FanCareReplyViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FanCareReplyBinding extends ViewDataBinding {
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
   * Holds the adapter last passed to setAdapter; it is null until set, and the binding installs it
   * on repliesList.
   */
  @Bindable
  protected ReplyMessageAdapter mAdapter;

  /**
   * Holds the view model last passed to setViewModel; its reply data drives the reply bar's
   * visibility and text.
   */
  @Bindable
  protected FanCareReplyViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable sources the subclass tracks;
   * FanCareReplyBindingImpl passes 1, for its reply LiveData.
   */
  protected FanCareReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @NonNull
  public static FanCareReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FanCareReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return ViewDataBinding.<FanCareReplyBinding>inflateInternal(inflater, LayoutIds.dialog_fan_care_reply, null, false, component);
  }

  public abstract void setAdapter(@Nullable ReplyMessageAdapter adapter);

  @Nullable
  public ReplyMessageAdapter getAdapter() {
      return mAdapter;
  }

  public abstract void setViewModel(@Nullable FanCareReplyViewModel viewModel);

  @Nullable
  public FanCareReplyViewModel getViewModel() {
      return mViewModel;
  }
}
