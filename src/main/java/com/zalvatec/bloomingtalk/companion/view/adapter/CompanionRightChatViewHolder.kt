/*
 * Binds one companion chat history item into a right-side chat row. bind sets the data-binding
 * item, shows or hides the time and date labels as the caller asks, and formats the item's
 * timestamp into both with pattern strings fetched through Common.getArtistTranslation. Images go
 * into a wrapping flexbox grid whose clicks are passed to onClickImage, and a video item's
 * thumbnail opens ChatVideoActivity.
 */
package com.zalvatec.bloomingtalk.companion.view.adapter

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.chat.view.ImageAdapter
import com.zalvatec.bloomingtalk.databinding.ItemCompanionRightBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.util.Common
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CompanionRightChatViewHolder(
    val binding: ItemCompanionRightBinding,
    val onClickImage: (List<String>, Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: CompanionHistoryItemModel, isShowTime: Boolean, isShowDate: Boolean) {
        binding.item = item

        binding.sendTimeText.visibility = if (isShowTime) View.VISIBLE else View.GONE
        binding.dateText.visibility = if (isShowDate) View.VISIBLE else View.GONE
        binding.sendTimeText.text = item.timestamp?.let {
            // The timestamp is divided by 10000 to get epoch milliseconds, so 17000000000000000
            // becomes 1700000000000. A null timestamp leaves the label empty.
            LocalDateTime.ofInstant(Instant.ofEpochMilli(it / 10000), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_1")))
        } ?: ""
        binding.dateText.text = item.timestamp?.let {
            LocalDateTime.ofInstant(Instant.ofEpochMilli(it / 10000), ZoneId.systemDefault())
                .format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_4")))
        } ?: ""

        if (item.images.isNotEmpty()) {
            binding.imageList.adapter = ImageAdapter(binding.root.context, false, item.images, onClickImage, {})
            // A row direction with wrapping lays the images out left to right and starts a new
            // line when the row is full.
            val layoutManager = FlexboxLayoutManager(binding.root.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            binding.imageList.layoutManager = layoutManager
        }

        // The click listener is attached only when a video is present and contentType is 3. The !!
        // reads below rely on this check.
        if (item.video != null && item.contentType == 3) {
            binding.cvThumbnail.setOnClickListener {
                binding.root.context.startActivity(
                    Intent(binding.root.context, ChatVideoActivity::class.java).apply {
                        putExtra("myChat", true)
                        putExtra("url", item.video!!.url)
                        putExtra("duration", item.video!!.duration)
                        putExtra("thumbnail", item.video!!.thumbnail)
                    }
                )
            }
        }
    }
}
