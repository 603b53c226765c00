/*
 * Shows image URLs in a RecyclerView, loaded with Glide over a placeholder. When there is more
 * than one image, each cell is made square: the usable width divided by the number of items in its
 * row, minus a small margin. The last one or two rows drop to two per row so they fill evenly. A
 * click passes the full list and the position; a long click passes the view.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.bumptech.glide.Glide

class ImageAdapter(private val context: Context, private val isArtist: Boolean, private val images:List<String>,
                   val onClickImage:(List<String>, Int)->Unit, val onLongClickImage:(View)->Unit) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {
    /**
     * Screen width minus 128 dp, or minus 149 dp when isArtist. For example, 1080 px at density 3
     * for an artist gives 1080 - 447 = 633 px.
     */
    val width: Int by lazy{
        val screenWidth = context.resources.displayMetrics.widthPixels
        val (profileWidth, margin) = if(isArtist) listOf(21, 128) else listOf(0, 128)
        screenWidth - dpToPx(profileWidth + margin)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.image_item, parent, false)
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // A single image keeps the size set by the inflated layout.
        if(images.size > 1) {
            // For 2–3 images, all sit in one row. When n % 3 == 2, the last two go two to a row;
            // when n % 3 == 1, the last four form two rows of two. For example, with 7 images,
            // positions 0–2 are three to a row and 3–6 are two; with 4, all are two.
            val itemPerRow = if(2 <= images.size && images.size < 4) {
                images.size
            } else if(images.size % 3 == 2 && position >= images.size - 2) {
                2
            }
            else if(images.size % 3 == 1 && position >= images.size - 4) {
                2
            } else{
                3
            }

            val margin = if(itemPerRow == 2) 5 else 4
            // For example, 633 / 3 = 211, minus 4 dp (12 px at density 3), gives 199 px.
            val imageHeight = width/itemPerRow - dpToPx(margin)
            holder.itemView.layoutParams.height = imageHeight
            holder.itemView.layoutParams.width = imageHeight
        }
        holder.imageView.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP

        holder.itemView.setOnClickListener {
            // position is captured when the item is bound, not looked up when it is clicked.
            onClickImage(images, position)
        }

        holder.itemView.setOnLongClickListener {
            onLongClickImage(it)
            true
        }

        Glide.with(holder.imageView.context)
            .load(images[position])
            .placeholder(R.drawable.ic_user_img_small)
            .into(holder.imageView)
    }

    fun dpToPx(dp: Int) : Int {
        // This uses the system display density, not the density from context.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun getItemCount(): Int {
        return images.size
    }

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws if image_item has no imageView.
         */
        val imageView: android.widget.ImageView = view.findViewById<android.widget.ImageView>(R.id.imageView)!!
    }
}
