/*
 * Binds a list of image URLs into a RecyclerView grid. Glide loads each image, and the adapter
 * sizes its cells from the screen width. Taps report the full list and the tapped index, and long
 * presses pass the view to the caller. A watermark logo is shown on every cell or on none.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.LayoutIds
import com.zalvatec.bloomingtalk.ViewIds
import com.bumptech.glide.Glide

class ImageGridAdapter(
    private val context: Context,
    private val isArtist: Boolean,
    private val images: List<String>,
    private val onClickImage: (List<String>, Int) -> Unit,
    private val showWatermark: Boolean = false,
    private val onLongClickImage: (View) -> Unit
) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {

    /**
     * Computed on first use and then reused for every bind, so a width change after that point is
     * not picked up.
     */
    private val width by lazy { calculateImageWidth() }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById<ImageView>(ViewIds.imageView)!!
        val watermarkLogo: ImageView = view.findViewById<ImageView>(ViewIds.watermarkLogo)!!
    }

    /**
     * For example, with a 1080 px screen at density 3 in artist mode, 21 + 128 = 149 dp becomes
     * 447 px, so the usable width is 633 px.
     */
    private fun calculateImageWidth(): Int {
        val screenWidth = context.resources.displayMetrics.widthPixels
        val horizontalPadding = if (isArtist) 21 else 0
        val chatBubbleMargin = 128 // 가장자리 여백
        val totalPadding = dpToPx(horizontalPadding + chatBubbleMargin)
        return (screenWidth - totalPadding)
    }

    /**
     * Uses the system density, not the density of the adapter's context.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    fun getItemWidth(): Int = width

    private fun handleImageClick(position: Int, view: View) {
        onClickImage(images, position)
    }

    private fun handleImageLongClick(view: View): Boolean {
        onLongClickImage(view)
        return true
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        // A single image keeps the size set in the item layout. Only grids of two or more images
        // get square cells sized here.
        if (images.size > 1) {
            // 마지막 줄에 남는 이미지는 2열로 배치
            val spanCount = when {
                // Two or three images share one row. Larger sets use three columns, and any one or
                // two leftover images are shown as two-column cells. With 7 images, positions 3 to
                // 6 become two rows of two. With 4 images, every position is at least 0, so the
                // result is a 2x2 grid.
                images.size in 2..3 -> images.size
                images.size % 3 == 1 && position >= images.size - 4 -> 2
                images.size % 3 == 2 && position >= images.size - 2 -> 2
                else -> 3
            }
            // Continuing the 633 px example at density 3, a two-column cell is 633 / 2 - 15 = 301
            // px square.
            val margin = if (spanCount == 2) 5 else 4
            val imageSize =
                (getItemWidth() / spanCount) - dpToPx(margin)

            holder.itemView.layoutParams.height = imageSize
            holder.itemView.layoutParams.width = imageSize
        }

        holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP


        holder.watermarkLogo.visibility = if (showWatermark) View.VISIBLE else View.GONE


        // The listener captures the position at bind time, so it is correct only as long as the
        // cell is rebound after any change to the list.
        holder.itemView.setOnClickListener { view ->
            handleImageClick(position, view)
        }

        holder.itemView.setOnLongClickListener {view ->
            handleImageLongClick(view)
        }

        Glide.with(holder.imageView.context)
            .load(images[position])
            .placeholder(DrawableResources.ic_user_img_small)
            .into(holder.imageView)

    }

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.image_item, parent, false)
        return ImageViewHolder(view)
    }
}
