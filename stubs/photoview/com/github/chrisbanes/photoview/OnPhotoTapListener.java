// Stands in for PhotoView's OnPhotoTapListener (com.github.chrisbanes:PhotoView, not served).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap position relative to the shown image, each from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
