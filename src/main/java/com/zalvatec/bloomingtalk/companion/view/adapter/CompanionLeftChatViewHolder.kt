/*
 * Binds one left-side companion message row. It sets the data-binding item and profile flag, a
 * fixed avatar, time and date labels formatted with patterns from Common.getArtistTranslation, a
 * wrapping image grid, and a click that opens ChatVideoActivity for video messages.
 */
package com.zalvatec.bloomingtalk.companion.view.adapter

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.chat.view.ImageAdapter
import com.zalvatec.bloomingtalk.databinding.ItemCompanionLeftBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.util.Common
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class CompanionLeftChatViewHolder(
    val binding: ItemCompanionLeftBinding,
    val onClickImage: (List<String>, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        item: CompanionHistoryItemModel,
        isShowProfile: Boolean,
        isShowTime: Boolean,
        isShowDate: Boolean,
    ) {
        // These values feed the layout's data-binding expressions.
        binding.item = item
        binding.isShowProfile = isShowProfile
        binding.ivCharacter.setImageResource(R.drawable.ic_companion_avatar)
        // The time label goes in sendTimeText for messages with text, and in sendTimeTextParent
        // when the text is empty; at most one of the two is visible.
        binding.sendTimeText.visibility = if (isShowTime && item.text.isNotEmpty()){
            View.VISIBLE
        }
        else{
            View.GONE
        }
        binding.sendTimeTextParent.visibility = if (isShowTime && item.text.isEmpty()){
            View.VISIBLE
        }
        else{
            View.GONE
        }
        binding.dateText.visibility = if (isShowDate){
            View.VISIBLE
        }
        else{
            View.GONE
        }
        // The pattern comes from Common.getArtistTranslation with the "timestamp" and
        // "timestamp_1" keys. The timestamp is divided by 10,000 to get epoch milliseconds, as in
        // the adapter, and a null timestamp gives an empty label.
        val sendTime = item.timestamp?.let{
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(it / 10_000),
                ZoneId.systemDefault()
            ).format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_1")))
        } ?: ""
        binding.sendTimeText.text = sendTime
        binding.sendTimeTextParent.text = sendTime
        // The date header uses the "timestamp_4" pattern from the same source.
        val formatteddate = item.timestamp?.let{
            LocalDateTime.ofInstant(
                Instant.ofEpochMilli(it / 10_000),
                ZoneId.systemDefault()
            ).format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_4")))
        } ?: ""
        binding.dateText.text = formatteddate
        if (item.images.isNotEmpty()) {
            val adapter =
                ImageAdapter(binding.root.context, true, item.images, onClickImage) {

                }
            binding.imageList.adapter = adapter
            // A row-direction, wrapping Flexbox layout flows the thumbnails onto as many lines as
            // they need.
            val layoutManager = FlexboxLayoutManager(binding.root.context)
            layoutManager.flexDirection = FlexDirection.ROW
            layoutManager.flexWrap = FlexWrap.WRAP
            binding.imageList.layoutManager = layoutManager
        }
        // Only contentType 3 with a non-null video gets a click handler.
        if (item.video != null && item.contentType == 3){
            binding.cvThumbnail.setOnClickListener {
                val intent = Intent(binding.root.context, ChatVideoActivity::class.java)
                // The intent passes myChat as false, together with the video's url, duration and
                // thumbnail.
                intent.putExtra("myChat", false)
                intent.putExtra("url", item.video!!.url)
                intent.putExtra("duration", item.video!!.duration)
                intent.putExtra("thumbnail", item.video!!.thumbnail)
                binding.root.context.startActivity(intent)
            }
        }
    }

}
