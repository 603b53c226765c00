/*
 * Binds the floating view layout, a ConstraintLayout root with title, artist and preview texts, a
 * LinearLayout text container, and close, play and playlist image buttons. A binding is obtained
 * by inflating the layout or by calling bind on an existing root. bind resolves all seven children
 * in a fixed order and stops at the first that is absent, throwing with its resource name; a
 * binding that is returned therefore has every public field non-null for its lifetime, since the
 * fields are final and set only in the constructor.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class FloatingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatImageButton playButton;

  @NonNull
  public final AppCompatImageButton playlistButton;

  @NonNull
  public final TextView preview;

  /**
   * Declared as a LinearLayout; bind will throw ClassCastException if the view with this ID in the
   * layout is of another type.
   */
  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView title;

  /**
   * Private; the only caller is bind, after all seven lookups have succeeded.
   */
  private FloatingViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artist,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatImageButton playButton,
      @NonNull AppCompatImageButton playlistButton, @NonNull TextView preview,
      @NonNull LinearLayout textContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.artist = artist;
    this.closeButton = closeButton;
    this.playButton = playButton;
    this.playlistButton = playlistButton;
    this.preview = preview;
    this.textContainer = textContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from a container at inflation; the caller
    // must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below rather than here so that the returned root is this layout
    // and not the parent.
    View root = inflater.inflate(R.layout.floating_view, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingViewBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Order of checks is artist, close_button, play_button, playlist_button, preview,
    // text_container, title; for example, if play_button and title are both absent, only
    // play_button is reported because the block ends at the first failure.
    missingId: {
      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.play_button;
      AppCompatImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playlist_button;
      AppCompatImageButton playlistButton = ViewBindings.findChildViewById(rootView, id);
      if (playlistButton == null) {
        break missingId;
      }

      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.text_container;
      // findChildViewById matches on ID only, so a view with this ID but another type fails at
      // this assignment with ClassCastException rather than being reported as missing.
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root itself must be a
      // ConstraintLayout for the cast.
      return new FloatingViewBinding((ConstraintLayout) rootView, artist, closeButton, playButton,
          playlistButton, preview, textContainer, title);
    }
    // Turns the integer id left from the failed lookup into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
