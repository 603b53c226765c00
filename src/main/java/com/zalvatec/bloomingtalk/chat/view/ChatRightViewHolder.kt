/*
 * Binds one right-side (outgoing) chat bubble in a RecyclerView from a ChatItemModel. bind()
 * stores the item in binding.item and sets padding, time and date labels, image grid, video tap,
 * bubble and text colors, and reply preview. Listeners set in init read binding.item when clicked,
 * so they act on the most recently bound item, while listeners set in bind capture that call's
 * item. updateTranslate writes isTranslate back onto the model, so a translation toggle survives
 * rebinding. Colors and the translate button depend on Common.isArtist, the sender type and
 * errorCode.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.ItemChatRightBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.react.view.SimpleNotificationDialog
import com.zalvatec.bloomingtalk.util.ArtistSendType
import com.zalvatec.bloomingtalk.util.ChatContentType
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import com.zalvatec.bloomingtalk.util.toLocalDateTime
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * The holder only invokes these callbacks with the bound item, a view or an image list and index;
 * their effects are decided by whoever builds the holder.
 */
class ChatRightViewHolder(val binding: ItemChatRightBinding,
                          val onClickResendButton: ((ChatItemModel) -> Unit),
                          val onClickCancelButton: ((ChatItemModel) -> Unit),
                          val onLongClickItem: ((ChatItemModel, View) -> Unit),
                          val onClickImage: ((List<String>, Int) -> Unit),
                          val onClickAiGuide: () -> Unit,
                          val onClickReplyItem: (OriginMessageModel) -> Unit,
): RecyclerView.ViewHolder(binding.root) {

    init {

        binding.replyText.setOnClickListener {
            // Forwards the reply target of whatever item is currently bound, since this listener
            // is installed once and outlives individual bind calls.
            binding.item?.let { onClickReplyItem(it.originMessage!!) }
        }

        binding.cautionIcon.setOnClickListener {
            // Each translation lookup falls back to an empty string when it returns null, so the
            // dialog always gets non-null text and button labels.
            SimpleNotificationDialog(
                binding.root.context,
                Common.getFanTranslation(
                    binding.root.context,
                    "monitering",
                    "monitering_popup_1_text"
                ) ?: "",
                Common.getFanTranslation(
                    binding.root.context,
                    "monitering",
                    "monitering_popup_1_cta"
                ) ?: ""
            ).show()
        }

        binding.translateArtistButton.setOnClickListener {
            // Returns early when nothing is bound yet; otherwise flips the stored state, so an
            // item with isTranslate false switches to its translated text.
            val item = binding.item ?: return@setOnClickListener
            updateTranslate(item, !item.isTranslate)
        }
    }

    fun bind(item: ChatItemModel, isShowProfile: Boolean, isShowTime: Boolean, isShowDate: Boolean, isShowAIGuide: Boolean) {
        binding.item = item
        binding.isArtist = Common.isArtist

        // Padding is reset to zero in the other branch because recycled holders keep the previous
        // item's padding.
        if (isShowProfile)
            binding.root.setPadding(0,  Common.dpToPx(binding.root.context, 12f), 0,0)
        else
            binding.root.setPadding(0, 0, 0, 0)

        if (isShowAIGuide) {
            val chatbotUsageGuide = Common.getFanTranslation(binding.root.context, "settings", "setting_serviceinfo_1_label_6") ?: ""
            // The guide label is inserted into the template under the ai_chatbot_usage_guide key,
            // and then that same substring is made the clickable underlined span that calls
            // onClickAiGuide.
            val guideText = Common.getFanTranslation(binding.root.context, "dm", "dm_2_label_2", mapOf("ai_chatbot_usage_guide" to chatbotUsageGuide)) ?: ""
            Common.applyClickableUnderlineSpan(binding.aiGuideTextView, guideText, chatbotUsageGuide, onClickAiGuide)
        }

        binding.parent.setOnLongClickListener { v ->
            if (item.isDeleted != true)
                onLongClickItem(item, v)
            // The returned value decides whether the long press is consumed: typing items return
            // false, while every other item consumes it. Deleted items consume it without calling
            // onLongClickItem.
            item.contentType != ChatContentType.TYPING.value
        }

        // Any non-null errorCode hides both the time and date labels, whatever the isShow flags
        // say.
        binding.sendTimeText.visibility = if (isShowTime && item.errorCode == null) View.VISIBLE else View.GONE
        binding.dateText.visibility = if (isShowDate && item.errorCode == null) View.VISIBLE else View.GONE
        binding.sendTimeText.text = item.timeStamp?.let {
            // The time pattern comes from a translation entry, so the format can vary by language.
            it.toLocalDateTime().format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context,
                "timestamp", "timestamp_1")))
        } ?: ""
        binding.dateText.text = item.timeStamp?.let {
            val dateTime = it.toLocalDateTime()
            val today = LocalDate.now()
            // The label is chosen relative to the device's current date. A message from today gets
            // the first label. A message from yesterday matches because plusDays(1) equals today.
            // Anything older, such as two days back, falls through to the pattern-formatted date.
            when {
                dateTime.toLocalDate().isEqual(today) -> {
                    Common.getFanTranslation(binding.root.context, "heart", "heart_1_label_2") ?: ""
                }
                dateTime.toLocalDate().plusDays(1).isEqual(today) -> {
                    Common.getFanTranslation(binding.root.context, "moment", "moments_timestamp_5") ?: ""
                }
                else -> {
                    dateTime.format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context,
                        "timestamp", "timestamp_4")))
                }
            }
        } ?: ""
        binding.resendButton.setOnClickListener { onClickResendButton(item) }
        binding.cancelSendButton.setOnClickListener { onClickCancelButton(item) }

        if (!item.images.isNullOrEmpty()) {
            // A long press on any single image reports the whole item together with the pressed
            // image view.
            binding.imageList.adapter = ImageAdapter(binding.root.context, false, item.images!!, onClickImage) {
                onLongClickItem(item, it)
            }

            // Row direction with wrapping lets image thumbnails flow onto further lines instead of
            // one long row.
            val manager = FlexboxLayoutManager(binding.root.context)
            manager.flexDirection = FlexDirection.ROW
            manager.flexWrap = FlexWrap.WRAP
            binding.imageList.layoutManager = manager
        }

        // content type 3 is a video message
        if (item.video != null && item.contentType == 3) {
            binding.cvThumbnail.setOnClickListener {
                // Video extras are read from item.video when the tap happens, and myChat true
                // marks the video as coming from this side of the chat.
                val intent = Intent(binding.root.context, ChatVideoActivity::class.java)
                intent.putExtra("myChat", true)
                intent.putExtra("url", item.video!!.url)
                intent.putExtra("duration", item.video!!.duration)
                intent.putExtra("thumbnail", item.video!!.thumbnail)
                binding.root.context.startActivity(intent)
            }
        }

        // In the artist view, fan-care and DM senders get primary600, or primary400 when errorCode
        // is 4, and other senders get primary100. In the fan view, errorCode 2 gives a dark
        // coolGrey700 bubble and every other case gives coolGrey50.
        binding.ctCharacterInfo.backgroundTintList = ColorStateList.valueOf(
            if (Common.isArtist) {
                when (item.sender?.senderType) {
                    ArtistSendType.ARTIST_FAN_CARE.value -> ContextCompat.getColor(
                        binding.root.context,
                        if (item.errorCode != 4) R.color.primary600 else R.color.primary400
                    )

                    ArtistSendType.ARTIST_DM.value -> ContextCompat.getColor(
                        binding.root.context,
                        if (item.errorCode == 4) R.color.primary400 else R.color.primary600
                    )

                    else -> ContextCompat.getColor(binding.root.context, R.color.primary100)
                }
            } else {
                when (item.errorCode) {
                    2 -> ContextCompat.getColor(
                        binding.root.context,
                        R.color.coolGrey700
                    )

                    else -> ContextCompat.getColor(
                        binding.root.context,
                        R.color.coolGrey50
                    )
                }
            }
        )

        // Text color follows the tint. It is white on the dark primary and coolGrey700 bubbles,
        // and black on light ones. Deleted messages use grey instead, except in the fan view with
        // errorCode 2, which stays white.
        binding.tvMessage.setTextColor(
            if (Common.isArtist) {
                when (item.sender?.senderType) {
                    ArtistSendType.ARTIST_FAN_CARE.value -> ContextCompat.getColor(
                        binding.root.context,
                        when {
                            item.isDeleted == true -> R.color.coolGrey600

                            else -> R.color.white
                        }
                    )

                    ArtistSendType.ARTIST_DM.value -> ContextCompat.getColor(
                        binding.root.context,
                        when {
                            item.isDeleted == true -> R.color.coolGrey600

                            else -> R.color.white
                        }
                    )

                    else -> ContextCompat.getColor(
                        binding.root.context,
                        when {
                            item.isDeleted == true -> R.color.coolGrey800

                            else -> R.color.black
                        }
                    )
                }
            } else {
                when (item.errorCode) {
                    2 -> ContextCompat.getColor(
                        binding.root.context,
                        R.color.white
                    )

                    else -> {
                        when {
                            item.isDeleted == true -> ContextCompat.getColor(
                                binding.root.context,
                                R.color.coolGrey600
                            )

                            else -> ContextCompat.getColor(
                                binding.root.context,
                                R.color.black
                            )
                        }
                    }
                }
            }
        )

        // A deleted original shows the deleted-message placeholder, and an item without
        // originMessage sets the reply text to null.
        binding.replyText.text = item.originMessage?.let {
            if (it.isDeleted) {
                Common.getFanTranslation(binding.root.context, "dm", "dm_2_deleted_msg")
            } else {
                it.text
            }
        }

        // Reapplies the translation state kept on the model, so a recycled holder shows the same
        // original or translated text as before.
        updateTranslate(item, item.isTranslate)

        // Because the final clause requires Common.isArtist, the button only appears in the artist
        // view. It also requires non-empty, undeleted, error-free text that the detector flags for
        // translation, from a sender that is neither DM nor fan care.
        binding.translateArtistButton.visibility = if (!item.text.isNullOrEmpty()
            && item.isDeleted != true
            && LanguageDetectManager.shouldShowTranslate(item.text, Common.getAppLanguage(), false)
            && item.errorCode == null
            && (Common.isArtist.not() || (item.sender?.senderType != ArtistSendType.ARTIST_DM.value && item.sender?.senderType != ArtistSendType.ARTIST_FAN_CARE.value)
            )
            && Common.isArtist
        ) View.VISIBLE else View.GONE
    }

    /**
     * For deleted items, only the placeholder text is set and the button label is left unchanged.
     * Otherwise the trimmed translated or original text is shown, with null translatedText
     * yielding null, and the button label switches between two translation keys.
     */
    fun updateTranslate(item: ChatItemModel, isTranslate: Boolean) {
        item.isTranslate = isTranslate
        if (item.isDeleted == true) {
            binding.tvMessage.text = Common.getFanTranslation(binding.root.context, "dm", "dm_2_deleted_msg")
        } else {
            binding.tvMessage.text = if (isTranslate) item.translatedText?.trim() else item.text?.trim()
            binding.translateArtistButton.text = Common.getArtistTranslation(binding.root.context, "dm", if (isTranslate) "dm_2_bubble_4" else "dm_2_bubble_5")
        }
    }
}
