/*
 * Diffs string lists by value alone.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.recyclerview.widget.DiffUtil

/**
 * Simple diff callback for string lists.
 */
object StringDiffCallback : DiffUtil.ItemCallback<String>() {
    /**
     * Since identity equals content, an edited string is diffed as a removal plus an insertion.
     */
    override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
}
