// Stands in for uCrop's (LuckSiege fork) AspectRatio model, served by no registry here: an x:y ratio (its
// title is shown only by the library's crop UI, so it is not kept).
package com.yalantis.ucrop.model;

public class AspectRatio {

    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }
}
