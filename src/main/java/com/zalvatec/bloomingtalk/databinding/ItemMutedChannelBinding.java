/*
 * Wraps the item_muted_channel layout in typed references to an unmute button, a profile card, a
 * profile image and a name label. inflate creates the tree from the layout and sends its root
 * through bind; bind can also wrap a tree built elsewhere. bind resolves the four children in
 * order (button, card, image, name) and throws at the first one that is missing, so a constructed
 * binding always holds four non-null views. All fields are final and keep the views given at
 * construction.
 */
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

import com.zalvatec.bloomingtalk.R;
import com.zalvatec.bloomingtalk.component.TranslationButton;

public final class ItemMutedChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's TranslationButton. If the layout puts another view class under this ID,
   * the assignment from findChildViewById in bind throws ClassCastException.
   */
  @NonNull
  public final TranslationButton buttonUnmute;

  /**
   * The card around the profile image. It is a separate field so callers can style the container
   * apart from the image.
   */
  @NonNull
  public final CardView cardViewProfile;

  @NonNull
  public final ImageView imageViewProfile;

  @NonNull
  public final TextView textViewName;

  private ItemMutedChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TranslationButton buttonUnmute, @NonNull CardView cardViewProfile,
      @NonNull ImageView imageViewProfile, @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.buttonUnmute = buttonUnmute;
    this.cardViewProfile = cardViewProfile;
    this.imageViewProfile = imageViewProfile;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMutedChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMutedChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done afterwards by hand, so bind
    // always gets the inflated root and not the parent; attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_muted_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMutedChannelBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.buttonUnmute;
      TranslationButton buttonUnmute = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnmute == null) {
        break missingId;
      }

      id = R.id.cardViewProfile;
      CardView cardViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProfile == null) {
        break missingId;
      }

      id = R.id.imageViewProfile;
      ImageView imageViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfile == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // This assumes the layout's top element is a ConstraintLayout. The four children reach the
      // constructor in the same order it declares them.
      return new ItemMutedChannelBinding((ConstraintLayout) rootView, buttonUnmute, cardViewProfile,
          imageViewProfile, textViewName);
    }
    // Only the first missing ID is named. If the button and the card were both absent, the message
    // would report only the button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
