/*
 * Shows muted channels in a RecyclerView, one row each with a profile image, a name and an unmute
 * button. ListAdapter diffs each submitted list using the companion callback, which matches rows
 * by id and redraws a row only when its id, name, channel or profile image changes. Clicking a
 * row's button passes that row's model to the delete callback given to the constructor.
 */
package com.zalvatec.bloomingtalk.muted.view

import ai.lordevia.blooming.domain.model.MutedChannelModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.ItemMutedChannelBinding
import com.bumptech.glide.Glide

class MutedChannelAdapter(
    private val onDeleteClick: (MutedChannelModel) -> Unit,
) : ListAdapter<MutedChannelModel, MutedChannelAdapter.MutedChannelViewHolder>(DiffCallback) {

    companion object DiffCallback : DiffUtil.ItemCallback<MutedChannelModel>() {
        override fun areItemsTheSame(oldItem: MutedChannelModel, newItem: MutedChannelModel): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: MutedChannelModel,
            newItem: MutedChannelModel,
        ): Boolean {
            // Fields other than these four are ignored, so a change only in them leaves the old
            // row on screen.
            return oldItem.id == newItem.id && oldItem.name == newItem.name && oldItem.channel == newItem.channel && oldItem.profileImage == newItem.profileImage
        }
    }

    class MutedChannelViewHolder(
        private val binding: ItemMutedChannelBinding,
        private val onDeleteClick: (MutedChannelModel) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: MutedChannelModel) {
            Glide.with(binding.imageViewProfile)
                .load(item.profileImage)
                .placeholder(R.drawable.default_image)
                .into(binding.imageViewProfile)
            binding.textViewName.text = item.name

            // The listener is set again on each bind, so a recycled holder reports its current
            // item rather than an earlier one.
            binding.buttonUnmute.setOnClickListener {
                onDeleteClick(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MutedChannelViewHolder {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val binding = ItemMutedChannelBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MutedChannelViewHolder(binding, onDeleteClick)
    }

    override fun onBindViewHolder(holder: MutedChannelViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
