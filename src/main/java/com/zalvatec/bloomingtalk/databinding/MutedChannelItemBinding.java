package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.component.TranslationButton;

/**
 * View binding for the item_muted_channel layout.
 */
public final class MutedChannelItemBinding implements ViewBinding {
  
  /**
   * The root view of the layout.
   * The root view is the same as that returned by {@link #getRoot()}.
   */
  @NonNull
  private final ConstraintLayout rootView;
  
  // Views
  
  @NonNull
  public final TranslationButton buttonUnmute;
  
  @NonNull
  public final CardView cardViewProfile;
  
  @NonNull
  public final ImageView imageViewProfile;
  
  @NonNull
  public final TextView textViewName;
  
  private MutedChannelItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TranslationButton buttonUnmute, @NonNull final CardView cardViewProfile,
      @NonNull final ImageView imageViewProfile, @NonNull final TextView textViewName) {
    this.rootView = rootView;
    this.buttonUnmute = buttonUnmute;
    this.cardViewProfile = cardViewProfile;
    this.imageViewProfile = imageViewProfile;
    this.textViewName = textViewName;
  }
  
  /**
   * @return The root view of the layout.
   * This method is implemented as a required method declared in the {@link ViewBinding} interface.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
  
  // Factory Methods
  
  /**
   * Inflates the layout and binds it, adding the root to <code>parent</code> when
   * <code>attachToParent</code> is set.
   */
  @NonNull
  public static MutedChannelItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is passed only so the root's layout params are resolved against it. Attaching is done
    // below, not by the inflater.
    @NonNull
    final View root = inflater.inflate(
      com.zalvatec.bloomingtalk.LayoutIds.item_muted_channel, parent, false);
    // parent must be non-null when attachToParent is true despite @Nullable, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return MutedChannelItemBinding.bind(root);
  }
  
  /**
   * Binds an existing <code>rootView</code>; throws if a required child view is missing.
   */
  @NonNull
  public static MutedChannelItemBinding bind(@NonNull final View rootView) {
    // id tracks the lookup in progress, so the exception below names exactly the view that was not
    // found.
    int id;
    missingId: {
      // Views are checked in this order. If several are absent, only the first is reported.
      id = com.zalvatec.bloomingtalk.ViewIds.buttonUnmute;
      @Nullable
      final TranslationButton buttonUnmute = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnmute == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.cardViewProfile;
      @Nullable
      final CardView cardViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProfile == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.imageViewProfile;
      @Nullable
      final ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.textViewName;
      @Nullable
      final TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }
      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new MutedChannelItemBinding((ConstraintLayout) rootView, buttonUnmute, cardViewProfile,
          imageViewProfile, textViewName);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
