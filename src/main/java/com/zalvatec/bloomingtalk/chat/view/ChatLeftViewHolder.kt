/*
 * Binds one received chat message to its row, setting bubble shape, top padding, time and date
 * labels, images, video, a countdown for messages whose openAt is still ahead, a reply preview and
 * translation controls. The init block's listeners read the model from binding.item, so they only
 * act once bind has stored it, while the listeners set in bind capture the item passed in.
 * updateTranslate is shared by bind and the artist translate button, and it writes the chosen
 * state back into the model. Long press and double tap are skipped for typing indicators, locked
 * messages and deleted messages.
 */
package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.AlarmModel
import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import android.annotation.SuppressLint
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.databinding.ItemChatLeftBinding
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.util.ChatContentType
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.LanguageDetectManager
import com.zalvatec.bloomingtalk.util.toLocalDateTime
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.instacart.library.truetime.TrueTime
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Every callback is supplied by the creator of the holder and only invoked here; the one action
 * handled inside is opening a video, which starts ChatVideoActivity directly.
 */
class ChatLeftViewHolder(
    val binding: ItemChatLeftBinding,
    val onLongClickItem: (ChatItemModel, View) -> Unit,
    val onClickReactionLayout: (ChatItemModel) -> Unit,
    val onDoubleTapEvent: (ChatItemModel) -> Unit,
    val onClickProfileEvent: (ChatItemModel) -> Unit,
    val onClickTranslateEvent: (ChatItemModel) -> Unit,
    val onClickImage: (List<String>, Int) -> Unit,
    val onClickAlarm: (AlarmModel) -> Unit,
    val onClickAiGuide: () -> Unit,
    val onClickReplyItem: (OriginMessageModel) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    init {
        // The non-null assertion on originMessage relies on replyText being visible only when
        // originMessage is set by bind.
        binding.replyText.setOnClickListener {
            binding.item?.let { item ->
                onClickReplyItem(item.originMessage!!)
            }
        }
        // Flips the current state; because updateTranslate stores it in the model, a later bind of
        // the same model shows the same choice.
        binding.translateArtistButton.setOnClickListener {
            binding.item?.apply {
                updateTranslate(!this.isTranslate)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        item: ChatItemModel,
        isShowProfile: Boolean,
        isShowTime: Boolean,
        isShowDate: Boolean,
        isGroupLastMessage: Boolean,
        isShowTitle: Boolean = false,
        isShowAIGuide: Boolean = false
    ) {
        // Computed once per bind with TrueTime when it is initialized, else the device clock; the
        // lock checks in the listeners below reuse this captured value rather than the time of the
        // touch. isBefore compares instants, so the UTC zone does not skew those checks.
        val now = if (TrueTime.isInitialized()) ZonedDateTime.ofInstant(
            TrueTime.now().toInstant(),
            ZoneId.of("UTC")
        )
        else ZonedDateTime.now()

        binding.item = item
        binding.isShowProfile = isShowProfile

        // Typing rows, and rows that show the profile and end their group, get the fully rounded
        // bubble; a profile without group end gets the left-top shape, group end without a profile
        // gets the left-bottom shape, and anything else gets the 4dp shape.
        binding.chatBubble.setBackgroundResource(
            if ((isShowProfile && isGroupLastMessage) || item.contentType == ChatContentType.TYPING.value) R.drawable.bg_chat_bubble_20dp
            else if (isShowProfile && !isGroupLastMessage) R.drawable.bg_chat_bubble_left_top_20dp
            else if (!isShowProfile && isGroupLastMessage) R.drawable.bg_chat_bubble_left_bottom_20dp
            else R.drawable.bg_chat_bubble_4dp
        )

        // Rows showing the profile get 12dp of top space; all other rows have their padding reset,
        // which matters because holders are reused.
        if (isShowProfile) {
            binding.root.setPadding(0, Common.dpToPx(binding.root.context, 12f), 0, 0)
        } else {
            binding.root.setPadding(0, 0, 0, 0)
        }

        binding.isArtist = Common.isArtist
        // The AI guide takes priority, so the header stays hidden whenever the guide is shown,
        // even if isShowTitle is true.
        binding.headerTextView.visibility = if (isShowTitle && !isShowAIGuide) View.VISIBLE else View.GONE
        binding.aiGuideTextView.visibility = if (isShowAIGuide) View.VISIBLE else View.GONE

        if (isShowAIGuide) {
            // The same label string is both substituted into the full sentence and passed as the
            // span target, so the clickable part matches the inserted text; missing translations
            // fall back to empty strings.
            val ai_chatbot_usage_guide = Common.getFanTranslation(binding.root.context, "settings", "setting_serviceinfo_1_label_6") ?: ""
            val fullText = Common.getFanTranslation(binding.root.context, "dm", "dm_2_label_2", mapOf("ai_chatbot_usage_guide" to ai_chatbot_usage_guide)) ?: ""
            Common.applyClickableUnderlineSpan(binding.aiGuideTextView, fullText, ai_chatbot_usage_guide, onClickAiGuide);
        }

        binding.reactionLayout.setOnClickListener {
            onClickReactionLayout(item)
        }

        binding.cvCharacterImage.setOnClickListener {
            onClickProfileEvent(item)
        }

        // Long press is ignored for typing indicators, still locked messages and deleted messages
        binding.parent.setOnLongClickListener {
            // A null openAt is treated as already open, since now is compared with itself.
            if (
                item.contentType != ChatContentType.TYPING.value &&
                    !now.isBefore(item.openAt ?: now) && item.isDeleted != true
            ) {
                onLongClickItem(item, it)
            }
            // Returns true in every case, so the long press is consumed even when the callback is
            // skipped.
            true
        }

        binding.ctCharacterInfo.setOnLongClickListener {
            if (
                item.contentType != ChatContentType.TYPING.value &&
                    !now.isBefore(item.openAt ?: now) && item.isDeleted != true
            ) {
                onLongClickItem(item, it)
            }
            true
        }
        // A new detector is built on each bind so its callback sees this item and this bind's
        // time.
        val detector =
            GestureDetector(
                binding.root.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        if (
                            item.contentType != ChatContentType.TYPING.value &&
                                !now.isBefore(item.openAt ?: now) && item.isDeleted != true
                        ) {
                            onDoubleTapEvent(item)
                        }
                        // The double tap is passed through to the default listener result whether
                        // or not the callback ran.
                        return super.onDoubleTap(e)
                    }
                }
            )
        // Both views send touches to the same detector, so a double tap on either one reaches the
        // same check.
        binding.parent.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
        binding.ctCharacterInfo.setOnTouchListener { _, event -> detector.onTouchEvent(event) }

        // Messages with text show the time in sendTimeText, and messages without text show it in
        // sendTimeTextParent; a message with an error code shows neither.
        binding.sendTimeText.visibility =
            if (isShowTime && item.errorCode == null && item.text.isNullOrEmpty().not()) View.VISIBLE else View.GONE
        binding.sendTimeTextParent.visibility =
            if (isShowTime && item.errorCode == null && item.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.dateText.visibility =
            if (isShowDate && item.errorCode == null) View.VISIBLE else View.GONE
        val timeText =
            item.timeStamp?.toLocalDateTime()?.format(DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_1"))) ?: ""
        binding.sendTimeText.text = timeText
        binding.sendTimeTextParent.text = timeText
        // Uses the device's local date, not TrueTime: a message from today gets one label, a
        // message from the previous day gets another, and anything older is formatted with the
        // translated timestamp pattern.
        val dateDateText =
            item.timeStamp?.toLocalDateTime()?.let {
                val localDate = it.toLocalDate()
                val nowDate = LocalDate.now()
                if (localDate.isEqual(nowDate)) {
                    Common.getFanTranslation(binding.root.context, "heart", "heart_1_label_2")
                } else if (it.toLocalDate().plusDays(1).isEqual(nowDate)) {
                    Common.getFanTranslation(binding.root.context, "moment", "moments_timestamp_5")
                } else {
                    DateTimeFormatter.ofPattern(Common.getArtistTranslation(binding.root.context, "timestamp", "timestamp_4")).format(it)
                }
            } ?: ""
        binding.dateText.text = dateDateText

        // Images are laid out in rows that wrap; a long press on an image reports the whole
        // message to onLongClickItem.
        if (!item.images.isNullOrEmpty()) {
            val adapter =
                ImageAdapter(
                    binding.root.context,
                    true,
                    item.images!!,
                    onClickImage
                ) {
                    onLongClickItem(item, it)
                }
            binding.imageList.adapter = adapter
            val layoutManager =
                FlexboxLayoutManager(binding.root.context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
            binding.imageList.layoutManager = layoutManager
        }

        // The thumbnail click is wired only when a video is attached and contentType equals 3;
        // myChat is sent as false along with the video's url, duration and thumbnail.
        if (item.video != null && item.contentType == 3) {
            binding.cvThumbnail.setOnClickListener {
                val intent = Intent(binding.root.context, ChatVideoActivity::class.java)
                intent.putExtra("myChat", false)
                intent.putExtra("url", item.video!!.url)
                intent.putExtra("duration", item.video!!.duration)
                intent.putExtra("thumbnail", item.video!!.thumbnail)
                binding.root.context.startActivity(intent)
            }
        }

        // Messages that are not open yet show a countdown instead of the translation controls
        if (now.isBefore(item.openAt ?: now)) {
            binding.timer.text =
                Duration.between(now, item.openAt!!).let {
                    // Hours are not capped at 24: a 125-minute gap gives 2 hours and 125 % 60 = 5,
                    // shown as "02:05", and 100 hours shows as "100:00".
                    formatTime(it.toHours(), it.toMinutes() % 60)
                }
            binding.timerView.visibility = View.VISIBLE
            binding.translateLayout.visibility = View.GONE
        } else {
            binding.timerView.visibility = View.GONE
            // The third argument is true only for a non-artist who is currently viewing the
            // translation; fans then get translateLayout while artists get translateArtistButton.
            val isShowTranslate =
                item.text.isNullOrEmpty().not() &&
                    item.isDeleted != true &&
                    LanguageDetectManager.shouldShowTranslate(
                        item.text,
                        Common.getAppLanguage(),
                        (!Common.isArtist && item.isTranslate)
                    )
            binding.translateLayout.visibility =
                if (isShowTranslate && !Common.isArtist) View.VISIBLE else View.GONE
            binding.translateArtistButton.visibility = if (isShowTranslate && Common.isArtist) View.VISIBLE else View.GONE
        }
        // Set outside the branch, so the listener is present even while the translation layout is
        // hidden.
        binding.translateButton.setOnClickListener { onClickTranslateEvent(item) }

        binding.reminderLayout.setOnClickListener {
            // Clicking does nothing when the message has no alarm.
            item.alarm?.let { onClickAlarm(it) }
        }

        binding.replyText.visibility =
            if (item.originMessage == null) View.GONE else View.VISIBLE
        // A deleted original shows the translated "deleted" label instead of its text.
        binding.replyText.text = item.originMessage?.let {
            if (it.isDeleted) {
                Common.getFanTranslation(binding.root.context, "dm", "dm_2_deleted_msg")
            } else {
                it.text
            }
        }
        // Runs last, after binding.item is set, so the message text and button label follow the
        // stored translation state.
        updateTranslate(item.isTranslate)
    }

    /**
     * Does nothing when no item is bound; otherwise it stores the flag in the model and shows the
     * trimmed translated or original text, which is null when that text is missing.
     */
    fun updateTranslate(isTranslate: Boolean) {
        binding.item?.let { item ->
            item.isTranslate = isTranslate
            binding.tvMessage.text = if (isTranslate) {
                item.translatedText?.trim()
            } else {
                item.text?.trim()
            }
            binding.translateArtistButton.text = Common.getArtistTranslation(binding.root.context, "dm", if (isTranslate) "dm_2_bubble_4" else "dm_2_bubble_5")
        }
    }
    /**
     * Zero-pads both parts to two digits, so 3 and 7 become "03:07".
     */
    private fun formatTime(hour: Long, minute: Long): String =
        "${String.format("%02d", hour)}:${String.format("%02d", minute)}"
}
