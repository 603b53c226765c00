/*
 * Wraps the view_chat_guide layout, a ConstraintLayout root holding two included sender message
 * items. inflate builds the layout and may attach it, then calls bind. bind treats the root itself
 * as chatGuideRoot, finds the two included views by id, and wraps each with
 * SenderMessageItemBinding.bind, so their children are reached through those nested holders. A
 * missing included view makes bind throw NullPointerException naming that id.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatGuideRoot;

  @NonNull
  public final SenderMessageItemBinding firstMessage;

  @NonNull
  public final SenderMessageItemBinding secondMessage;

  private ChatGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatGuideRoot, @NonNull SenderMessageItemBinding firstMessage,
      @NonNull SenderMessageItemBinding secondMessage) {
    this.rootView = rootView;
    this.chatGuideRoot = chatGuideRoot;
    this.firstMessage = firstMessage;
    this.secondMessage = secondMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView below, which runs only when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(com.zalvatec.bloomingtalk.LayoutIds.view_chat_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatGuideBinding bind(@NonNull View rootView) {
    // id holds the first required child that is missing
    int id;
    missingId: {
      // chatGuideRoot is the root view itself, so it and getRoot return the same ConstraintLayout
      // object. The cast throws ClassCastException if the root is another type.
      ConstraintLayout chatGuideRoot = (ConstraintLayout) rootView;

      id = com.zalvatec.bloomingtalk.ViewIds.firstMessage;
      View firstMessage = ViewBindings.findChildViewById(rootView, id);
      if (firstMessage == null) {
        break missingId;
      }
      // Each included view is wrapped right after it is found, so the nested binding of
      // firstMessage runs before secondMessage is looked up.
      SenderMessageItemBinding binding_firstMessage = SenderMessageItemBinding.bind(firstMessage);

      id = com.zalvatec.bloomingtalk.ViewIds.secondMessage;
      View secondMessage = ViewBindings.findChildViewById(rootView, id);
      if (secondMessage == null) {
        break missingId;
      }
      SenderMessageItemBinding binding_secondMessage = SenderMessageItemBinding.bind(secondMessage);

      return new ChatGuideBinding((ConstraintLayout) rootView, chatGuideRoot, binding_firstMessage,
          binding_secondMessage);
    }
    // id still holds firstMessage or secondMessage, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
