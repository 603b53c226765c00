/*
 * Shows a list of MusicData rows in a RecyclerView, each with title, artist and album art, and
 * hands the tapped item to the callback given at construction. The adapter passes that callback
 * into every view holder it creates, and each bind attaches it to the row's root view. Lists given
 * to submitList are diffed by MusicDiffCallback. It matches rows by id, then compares whole values
 * to decide whether a row must be rebound.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.ItemMusicBinding
import com.bumptech.glide.Glide

class MusicAdapter(
    private val onItemClick: (MusicData) -> Unit
) : ListAdapter<MusicData, MusicAdapter.MusicViewHolder>(MusicDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself when it lays
        // out the holder.
        val binding = ItemMusicBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return MusicViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: MusicViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class MusicViewHolder(
        private val binding: ItemMusicBinding,
        private val onItemClick: (MusicData) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(music: MusicData) {
            binding.tvMusicTitle.text = music.title
            binding.tvArtistName.text = music.artist

            // Holders are reused, so setting the placeholder when there is no URL replaces album
            // art left from an earlier bound row.
            if (music.imageUrl != null) {
                Glide.with(binding.root.context)
                    .load(music.imageUrl)
                    .placeholder(R.drawable.placeholder_album)
                    .error(R.drawable.placeholder_album)
                    .into(binding.ivAlbumArt)
            } else {
                binding.ivAlbumArt.setImageResource(R.drawable.placeholder_album)
            }

            // The listener is replaced on every bind, so a tap reports the item currently shown
            // rather than the one the holder was first bound to.
            binding.root.setOnClickListener {
                onItemClick(music)
            }
        }
    }

    private class MusicDiffCallback : DiffUtil.ItemCallback<MusicData>() {
        override fun areItemsTheSame(oldItem: MusicData, newItem: MusicData): Boolean {
            // Rows match by id only, so an item with the same id but a new title counts as the
            // same row and is rebound in place instead of removed and reinserted.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: MusicData, newItem: MusicData): Boolean {
            // Data class equality compares all six fields.
            return oldItem == newItem
        }
    }
}
