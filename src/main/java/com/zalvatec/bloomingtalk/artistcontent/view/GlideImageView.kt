/*
 * Shows an image from a URL through Glide, loading only while the view is attached to a window.
 * setUrl stores the URL and loads at once if attached; otherwise onAttachedToWindow loads it
 * later.
 */
package com.zalvatec.bloomingtalk.artistcontent.view

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

internal class GlideImageView(context: Context) : AppCompatImageView(context) {
    private var url: String? = null

    private fun loadImage() {
        val imagePath = url ?: return
        Glide.with(this)
            .load(imagePath)
            .into(this)
    }

    fun setUrl(value: String) {
        // Passing the same URL again starts no new load.
        if (url != value) {
            url = value
            if (isAttachedToWindow) {
                loadImage()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadImage()
    }

    override fun onDetachedFromWindow() {
        // runCatching swallows any failure from clearing the request, so the detach still
        // completes.
        runCatching {
            Glide.with(context.applicationContext).clear(this)
        }
        super.onDetachedFromWindow()
    }
}
