/*
 * A ListAdapter that shows companion chat history, using CompanionDiff to diff submitted lists.
 * The view type is the item's senderType, which picks either a left or a right holder. For each
 * bind, the adapter compares the current item with its neighbours to decide the time label, the
 * date header and, for left rows, the profile.
 */
package com.zalvatec.bloomingtalk.companion.view.adapter

import ai.lordevia.blooming.domain.model.CompanionHistoryItemModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ItemCompanionLeftBinding
import com.zalvatec.bloomingtalk.databinding.ItemCompanionRightBinding
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

class CompanionChatAdapter(
    val onClickImage: (List<String>, Int) -> Unit
) : ListAdapter<CompanionHistoryItemModel, RecyclerView.ViewHolder>(CompanionDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            // A senderType of 2 gets the left layout, and every other value gets the right one.
            2 -> {
                val binding =
                    ItemCompanionLeftBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                CompanionLeftChatViewHolder(binding, onClickImage)
            }
            else -> {
                val binding =
                    ItemCompanionRightBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                CompanionRightChatViewHolder(binding, onClickImage)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The last item has no next item, so isShowTime falls back to true; the first item has no
        // previous one, so isShowDate is true.
        val nextItem = if (itemCount > position + 1) {
            getItem(position + 1)
        } else null
        val prevItem = if (position > 0) {
            getItem(position - 1)
        } else null
        val currentItem = getItem(position)
        val isShowTime = nextItem?.let {
            val timestamp = currentItem.timestamp ?: 0
            // Timestamps are divided by 10,000 before use as epoch milliseconds, so
            // 17,000,000,000,000,000 becomes 1,700,000,000,000 ms; a null timestamp becomes 0, the
            // epoch.
            val sendTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(timestamp / 10_000),
                ZoneId.systemDefault()
            )
            val nextSendTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli((it.timestamp ?: 0) / 10_000),
                ZoneId.systemDefault()
            )
            // Compared to the minute: 10:15:05 followed by 10:15:50 from the same sender hides the
            // first time, while 10:15:50 followed by 10:16:01 shows it.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm")
            it.senderType != currentItem.senderType || (sendTime.format(formatter) != nextSendTime.format(
                formatter
            ))
        } ?: true
        // The date header appears when the previous item falls on a different day in the system
        // zone, compared through full localized date strings.
        val isShowDate = prevItem?.let {
            val timestamp = currentItem.timestamp ?: 0
            val sendTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(timestamp / 10_000),
                ZoneId.systemDefault()
            )
            val nextSendTime = LocalDateTime.ofInstant(
                Instant.ofEpochMilli((it.timestamp ?: 0) / 10_000),
                ZoneId.systemDefault()
            )
            sendTime.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(Locale.getDefault())
            ) != nextSendTime.format(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)
                    .withLocale(Locale.getDefault())
            )
        } ?: true
        when (holder) {
            is CompanionLeftChatViewHolder -> {
                // Only left rows take the profile flag.
                holder.bind(currentItem, shouldShowProfile(prevItem, currentItem), isShowTime, isShowDate)
            }

            is CompanionRightChatViewHolder -> {
                holder.bind(currentItem, isShowTime, isShowDate)
            }
        }
    }

    /**
     * Returns true when there is no previous item or the previous sender differs, so only the
     * first of a run of same-sender messages shows the profile.
     */
    fun shouldShowProfile(
        prevItem: CompanionHistoryItemModel?,
        currentItem: CompanionHistoryItemModel
    ): Boolean {
        var show = true
        prevItem?.let {
            if (prevItem.senderType == currentItem.senderType) {
                show = false
            }
        }
        return show
    }

    override fun getItemViewType(position: Int): Int {
        val curItem = getItem(position)
        // This value is passed to onCreateViewHolder as viewType.
        return curItem.senderType.toInt()
    }
}
