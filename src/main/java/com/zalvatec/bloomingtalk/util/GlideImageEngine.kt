/*
 * Adapts Glide to the picture library's ImageEngine interface so that album covers, grid
 * thumbnails and full images all load through one shared instance. Each method first checks the
 * context with assertValidRequest and returns without doing anything when the check fails.
 * Otherwise it builds a Glide request bound to that context, and the variants differ only in size,
 * crop and corner transforms.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class GlideImageEngine private constructor() : ImageEngine {

    companion object {
        /**
         * The private constructor leaves this as the only way to get an engine, so every caller
         * shares the one held by SingletonHolder.
         */
        fun getInstance(): GlideImageEngine {
            return SingletonHolder.getInstance()
        }
    }

    override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
        // When the check fails, no request is built, so the view keeps whatever it already showed.
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        // sizeMultiplier scales the 180x180 override, so covers decode at about 90x90 before being
        // center-cropped and given 8-pixel rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(180, 180)
            .sizeMultiplier(0.5f)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(imageView)
    }

    override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context)
            .load(url)
            .override(200, 200)
            .centerCrop()
            .into(imageView)
    }

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * Pausing and resuming act on every Glide request of this context, not only on ones started
     * through this engine.
     */
    override fun pauseRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).resumeRequests()
    }

    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String?,
        maxWidth: Int,
        maxHeight: Int,
    ) {
        if (!ActivityCompatHelper.assertValidRequest(context)) {
            return
        }
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    /**
     * A Kotlin object is initialised on first access, so the engine is created on the first
     * getInstance call and then reused.
     */
    private object SingletonHolder {
        private val instance = GlideImageEngine()
        fun getInstance(): GlideImageEngine = instance
    }
}
