/*
 * Pages full-screen zoomable photos from a list of URLs. In dark mode each image is loaded as a
 * bitmap into a BitmapTarget, which watermarks it and sets it on the PhotoView. Otherwise, Glide
 * loads straight into the view. Each holder remembers its pending bitmap target so that a recycled
 * holder's earlier request is cleared before a new one starts. A tap on any photo calls onTap.
 */
package com.zalvatec.bloomingtalk.media.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.bumptech.glide.request.target.CustomTarget as LoadTarget
import com.bumptech.glide.request.transition.Transition as LoadTransition

class PhotoPagerAdapter(
    private val imageUrls: List<String>,
    private val isDarkMode: Boolean,
    private val onTap: () -> Unit
) : RecyclerView.Adapter<PhotoPagerAdapter.PhotoViewHolder>() {
    override fun onBindViewHolder(holder: PhotoViewHolder, i: Int) {
        val context = holder.photoView.context
        if (isDarkMode) {
            // Loaded as a bitmap so the logo watermark can be drawn onto it
            Glide.with(context).clear(holder.target)
            // The target is stored so the next bind can clear it. Without that, a late result for
            // an old position could overwrite the new page.
            holder.target = Glide.with(context).asBitmap().load(imageUrls[i]).into(BitmapTarget(
                holder, context))
        } else {
            Glide.with(context).load(imageUrls[i]).into(holder.photoView)
        }
        holder.photoView
            .setOnPhotoTapListener { _, _, _ ->
                onTap()
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PhotoViewHolder {
        // Each page fills the pager in both directions.
        return PhotoViewHolder((PhotoView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }))
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    class PhotoViewHolder(val photoView: PhotoView) : RecyclerView.ViewHolder(photoView) {
        var target: BitmapTarget? = null
    }

    class BitmapTarget(
        private val holder: PhotoViewHolder,
        private val ctx: Context
    ) : LoadTarget<Bitmap>() {
        /**
         * Each delivered bitmap is copied and watermarked before display, so the view shows the
         * copy rather than the loaded bitmap.
         */
        override fun onResourceReady(resource: Bitmap, transition: LoadTransition<in Bitmap>?) {
            val watermarked: Bitmap = addWatermark(
                ctx, resource
            )
            holder.photoView
                .setImageBitmap(watermarked)
        }

        /**
         * Swaps in the placeholder, which may be null, so the view stops holding a bitmap that
         * Glide is reclaiming.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            holder.photoView
                .setImageDrawable(placeholder)
        }
    }
}
