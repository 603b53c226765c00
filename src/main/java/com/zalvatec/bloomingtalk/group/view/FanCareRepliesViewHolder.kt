/*
 * Binds one fan care reply row: it stores the model in the binding, formats the creation time with
 * a localized pattern and shows either the original or the translated text. The translation toggle
 * lives in the item's isTranslate flag, so a recycled holder restores each item's choice when it
 * is bound again. Listeners are set once in init and read binding.item at click time, so they act
 * on whichever item is currently bound.
 */
package com.zalvatec.bloomingtalk.group.view

import ai.lordevia.blooming.domain.model.FanCareReplyItemModel
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.databinding.ItemFanCareReplyBinding
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import java.time.format.DateTimeFormatter

class FanCareRepliesViewHolder(
    val binding: ItemFanCareReplyBinding,
    private val onLongClickItem: (view: View, item: FanCareReplyItemModel) -> Unit,
    private val onClickReply: (channelName: String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.translateText.setOnClickListener {
            binding.item?.also {
                // This flips the stored state, and updateTranslate writes the new value back onto
                // the item.
                updateTranslate(!it.isTranslate)
            }
        }

        binding.replyIcon.setOnClickListener {
            binding.item?.apply {
                // Reply is offered only for items that have a channel name.
                if (channelName != null)
                    onClickReply(channelName ?: "")
            }
        }

        binding.tvMessage.setOnLongClickListener { view ->
            binding.item?.let { model ->
                onLongClickItem(view, model)
            }
            // Returning true consumes the long press.
            true
        }
    }

    fun updateTranslate(isTranslate: Boolean) {
        binding.item?.also {
            // When shouldShowTranslate rejects the text, the toggle is hidden, the original text
            // is shown and isTranslate is left unchanged.
            val showTranslate =
                LanguageDetectManager.shouldShowTranslate(it.text, LocalizedStrings.currentLanguage(), false)
            binding.translateText.isVisible = showTranslate
            if (showTranslate) {
                it.isTranslate = isTranslate
                binding.tvMessage.text = if (it.isTranslate) it.translateText else it.text
                // The toggle label switches between two localized strings according to the new
                // state.
                binding.translateText.text = Common.getArtistTranslation(
                    binding.root.context,
                    "group_d_m",
                    if (isTranslate) "group_dm_1_text_5" else "group_dm_1_text_6"
                )
            } else {
                binding.tvMessage.text = it.text
            }
        }
    }

    fun bind(item: FanCareReplyItemModel) {
        binding.item = item
        // The date pattern comes from a translation key, so the format follows the active
        // translation.
        binding.sendTimeText.text =
            item.createdAt.toLocalDateTime().format(DateTimeFormatter.ofPattern(
                Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_1")
            ))
        // This must run after binding.item is set, because updateTranslate reads the item from the
        // binding.
        updateTranslate(item.isTranslate)
    }
}
