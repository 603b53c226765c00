package com.zalvatec.bloomingtalk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_image_preview layout.
 */
public final class ImagePreviewItemBinding implements ViewBinding {
  
  /**
   * The root view of the layout.
   * The root view is the same as that returned by {@link #getRoot()}.
   */
  @NonNull
  private final FrameLayout rootView;
  
  // Views
  
  @NonNull
  public final ImageView previewImage;
  
  @NonNull
  public final View selectedBorder;
  
  private ImagePreviewItemBinding(@NonNull final FrameLayout rootView,
      @NonNull final ImageView previewImage, @NonNull final View selectedBorder) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.selectedBorder = selectedBorder;
  }
  
  /**
   * @return The root view of the layout.
   * This method is implemented as a required method declared in the {@link ViewBinding} interface.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  
  // Factory Methods
  
  /**
   * Inflates the layout and binds it, adding the root to <code>parent</code> when
   * <code>attachToParent</code> is set.
   */
  @NonNull
  public static ImagePreviewItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is passed only so the root's layout params are resolved against it. Attaching happens
    // separately below.
    @NonNull
    final View root = inflater.inflate(
      com.zalvatec.bloomingtalk.LayoutIds.item_image_preview, parent, false);
    // parent is marked @Nullable, but it must be non-null when attachToParent is true, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return ImagePreviewItemBinding.bind(root);
  }
  
  /**
   * Binds an existing <code>rootView</code>; throws if a required child view is missing.
   */
  @NonNull
  public static ImagePreviewItemBinding bind(@NonNull final View rootView) {
    // id always holds the last id looked up, so after a break it names the first missing view.
    // Lookups run in field order.
    int id;
    missingId: {
      id = com.zalvatec.bloomingtalk.ViewIds.previewImage;
      @Nullable
      final ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = com.zalvatec.bloomingtalk.ViewIds.selectedBorder;
      @Nullable
      final View selectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectedBorder == null) {
        break missingId;
      }
      // The root must be a FrameLayout. Any other root type throws ClassCastException here.
      return new ImagePreviewItemBinding((FrameLayout) rootView, previewImage, selectedBorder);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
