/*
 * Binds a list of MutedChannelModel items to rows that show a profile image, a name and an unmute
 * button. The callback given to the constructor is handed to every view holder and called with
 * that row's item when its button is tapped. List updates go through ListAdapter, which uses
 * DiffCallback to work out which rows were added, removed or changed.
 */
package com.zalvatec.bloomingtalk.muted.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.MutedChannelModel
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.MutedChannelItemBinding
import com.bumptech.glide.Glide

class MutedChannelListAdapter(
    private val onDeleteClick: (MutedChannelModel) -> Unit
) : ListAdapter<MutedChannelModel, MutedChannelListAdapter.ItemViewHolder>(DiffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = MutedChannelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding, onDeleteClick)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class ItemViewHolder(
        private val binding: MutedChannelItemBinding,
        private val onDeleteClick: (MutedChannelModel) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MutedChannelModel) {
            // The placeholder drawable shows until the image loads, and loading into the same view
            // replaces any earlier request when the holder is reused.
            Glide.with(binding.imageViewProfile)
                .load(item.profileImage)
                .placeholder(R.drawable.default_image)
                .into(binding.imageViewProfile)

            binding.textViewName.text = item.name

            // The listener is replaced on every bind, so a recycled holder always reports the item
            // it currently shows.
            binding.buttonUnmute.setOnClickListener { onDeleteClick(item) }
        }
    }

    companion object DiffCallback : DiffUtil.ItemCallback<MutedChannelModel>() {
        override fun areItemsTheSame(oldItem: MutedChannelModel, newItem: MutedChannelModel): Boolean {
            // Rows are matched by id alone; two items with the same id count as one row whose
            // contents may have changed.
            return oldItem.id == newItem.id
        }

        /**
         * Fields other than these four are ignored, so a change only in some other field does not
         * rebind the row.
         */
        override fun areContentsTheSame(oldItem: MutedChannelModel, newItem: MutedChannelModel): Boolean {
            // Compare only the relevant fields for deep equality check
            return oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.channel == newItem.channel &&
                    oldItem.profileImage == newItem.profileImage
        }
    }
}
