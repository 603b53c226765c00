/*
 * Shows a strip of center-cropped thumbnails with one highlighted item. A click only reports its
 * position through onClickItem; the highlight moves only when the caller invokes setSelectedIndex,
 * which rebinds the old and new items.
 */
package com.zalvatec.bloomingtalk.media.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ImagePreviewItemBinding
import com.bumptech.glide.Glide

class ThumbnailAdapter(
    private val imageUrls: List<String>,
    private val onClickItem: (Int) -> Unit
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {
    /**
     * Starts at 0, so the first thumbnail is highlighted before any call. Indexes are not
     * range-checked.
     */
    private var selectedIndex = 0

    // Moves the highlight and rebinds both the previous and the new item
    fun setSelectedIndex(index: Int) {
        val prevIndex = selectedIndex
        selectedIndex = index
        // If the new index equals the old one, that item is simply notified twice.
        notifyItemChanged(prevIndex)
        notifyItemChanged(selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ThumbnailViewHolder(ImagePreviewItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val isSelected = position == selectedIndex
        Glide.with(holder.binding.previewImage.context).load(
            imageUrls[position]
        ).centerCrop().into(
            holder.binding.previewImage
        )
        // The selected thumbnail shows its border at full opacity; the others hide the border and
        // drop to half alpha.
        holder.binding.selectedBorder.visibility = if (isSelected) 0 else 8
        holder.itemView.alpha = if (isSelected) 1.0f else 0.5f
        holder.itemView
            .setOnClickListener { onClickItem(position) }
    }

    override fun getItemCount(): Int {
        return imageUrls.size
    }

    class ThumbnailViewHolder(val binding: ImagePreviewItemBinding) : RecyclerView.ViewHolder(binding.root)
}
