/*
 * Renders one reply: its text, its creation time in a localized pattern, a translate toggle and a
 * reply icon. bind stores the item on the binding and then calls showTranslation, which decides
 * whether the toggle is offered and which text to show. Click listeners are set once in init and
 * read binding.item at click time, so they follow whatever item is bound.
 */
package com.zalvatec.bloomingtalk.group.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.model.FanCareReplyItem
import com.zalvatec.bloomingtalk.databinding.FanCareReplyItemBinding
import com.zalvatec.bloomingtalk.util.LanguageDetector
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import java.time.format.DateTimeFormatter

class ReplyMessageViewHolder(
    private val binding: FanCareReplyItemBinding,
    private val onLongClickItem : (View, FanCareReplyItem) -> Unit,
    private val onClickReply : (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.translateText.setOnClickListener {
            // Flips the item's current translation state; showTranslation writes the new value
            // back onto the item.
            binding.item?.let { item -> showTranslation(!item.isTranslate) }
        }
        binding.replyIcon.setOnClickListener {
            // Reply is reported only when the item has a channel name.
            binding.item?.let { item -> item.channelName?.let { chan -> onClickReply(chan) } }
        }
        // Returns true so the long press is consumed.
        binding.tvMessage.setOnLongClickListener{ binding.item?.let { it1 -> onLongClickItem(it, it1) }; true }
    }

    fun bind(item: FanCareReplyItem) {
        binding.item = item
        // A null createdAt leaves the time text empty.
        binding.sendTimeText.text = item.createdAt?.toLocalDateTime()?.format(
            DateTimeFormatter.ofPattern(LocalizedStrings.getString(binding.root.context, "timestamp", "timestamp_1"))
        )
        showTranslation(item.isTranslate)
    }

    /** 控制翻译状态和文本显示 */
    fun showTranslation(translate: Boolean) {
        binding.item?.let { item ->
            val needsTranslation = LanguageDetector.needsTranslation(item.text, LocalizedStrings.languageCode(), false)
            binding.translateText.visibility = if (needsTranslation) View.VISIBLE else View.GONE
            if (needsTranslation) {
                // Stored on the item so a rebound row reopens in the same state.
                item.isTranslate = translate
                binding.tvMessage.text = if (item.isTranslate) {item.translateText} else {item.text}
                binding.translateText.text = LocalizedStrings.getString(binding.root.context, "group_d_m",
                    if (translate) "group_dm_1_text_5" else "group_dm_1_text_6")
            } else {
                // When no translation is needed the toggle is hidden and isTranslate is left
                // unchanged.
                binding.tvMessage.text = item.text
            }
        }
    }
}
