/*
 * Wraps the item_music layout in typed references to its album-art image and its artist and title
 * labels. There are two ways in: inflate builds the view tree and passes its root to bind, or a
 * caller holding an existing tree calls bind directly. bind creates the object only after all
 * three children resolve, so each public field is non-null for as long as the binding exists.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvatec.bloomingtalk.R;

public final class ItemMusicBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the given root to ConstraintLayout, so a layout with a
   * different root type fails with ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlbumArt;

  @NonNull
  public final TextView tvArtistName;

  @NonNull
  public final TextView tvMusicTitle;

  private ItemMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivAlbumArt,
      @NonNull TextView tvArtistName, @NonNull TextView tvMusicTitle) {
    this.rootView = rootView;
    this.ivAlbumArt = ivAlbumArt;
    this.tvArtistName = tvArtistName;
    this.tvMusicTitle = tvMusicTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build layout params for
    // that parent but still returns the layout's own root, which bind needs; when attachToParent
    // is true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Creating the binding through bind means an inflated layout that lacks a required ID throws
    // here instead of returning a binding with a null field.
    return bind(root);
  }

  @NonNull
  public static ItemMusicBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.ivAlbumArt;
      ImageView ivAlbumArt = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumArt == null) {
        break missingId;
      }

      id = R.id.tvArtistName;
      TextView tvArtistName = ViewBindings.findChildViewById(rootView, id);
      if (tvArtistName == null) {
        break missingId;
      }

      id = R.id.tvMusicTitle;
      TextView tvMusicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicTitle == null) {
        break missingId;
      }

      // The children are passed in constructor order. The root cast is the only place where the
      // root's type is checked.
      return new ItemMusicBinding((ConstraintLayout) rootView, ivAlbumArt, tvArtistName,
          tvMusicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
