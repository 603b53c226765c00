// Stands in for uCrop's (LuckSiege fork) UCropImageEngine, served by no registry here: the image loader an app
// hands to the crop screen. The stand-in decodes images itself, so the engine is never called.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
    }
}
