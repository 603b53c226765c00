// Stands in for PhotoView (com.github.chrisbanes:PhotoView), which no reachable registry serves:
// an ImageView that reports single taps on the shown image as positions relative to the image.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener photoTapListener;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A click listener hears every tap; the photo listener only taps on the image.
                performClick();
                RectF shown = getDisplayRect();
                if (shown == null || !shown.contains(e.getX(), e.getY())) {
                    return false;
                }
                if (photoTapListener != null) {
                    float x = (e.getX() - shown.left) / shown.width();
                    float y = (e.getY() - shown.top) / shown.height();
                    photoTapListener.onPhotoTap(PhotoView.this, x, y);
                }
                return true;
            }
        });
    }

    /** Calls listener with the tap position relative to the shown image (0..1 on each axis). */
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Where the drawable is drawn in this view, or null while there is none. */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return tapDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
