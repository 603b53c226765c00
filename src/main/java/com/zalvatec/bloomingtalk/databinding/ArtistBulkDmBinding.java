/*
 * Wraps the view_artist_bulk_dm layout, whose root is a FrameLayout, and gives typed access to its
 * dummy chat row and send icon. inflate builds the layout and optionally attaches it; bind then
 * looks up each required child in turn. If a child is missing, bind throws NullPointerException
 * naming that child's resource.
 */
package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ArtistBulkDmBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dummyChatLayout;

  @NonNull
  public final ImageView sendIcon;

  private ArtistBulkDmBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout dummyChatLayout, @NonNull ImageView sendIcon) {
    this.rootView = rootView;
    this.dummyChatLayout = dummyChatLayout;
    this.sendIcon = sendIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArtistBulkDmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView attaches the root only on
    // request. If attachToParent is true while parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(com.zalvatec.bloomingtalk.LayoutIds.view_artist_bulk_dm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArtistBulkDmBinding bind(@NonNull View rootView) {
    // id holds the first required child that is missing
    int id;
    // Each lookup stores its id before checking. A break jumps past the constructor to the throw,
    // and id still names the view that was not found.
    missingId: {
      id = com.zalvatec.bloomingtalk.ViewIds.dummyChatLayout;
      LinearLayout dummyChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (dummyChatLayout == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.sendIcon;
      ImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new ArtistBulkDmBinding((FrameLayout) rootView, dummyChatLayout, sendIcon);
    }
    // getResourceName gives the package-qualified name of the missing id, which forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
