/*
 * Takes each incoming chat JSON string on a ChatHost and routes it by channelType. Queue entries
 * go to a flow, and notifications by their numeric type go to flows, in-app pushes, sheet reloads
 * or expiry dialogs. Chat posts go to reminder sync, notification and message flows, and in-app
 * pushes. Each nested payload is rebuilt by serializing chat.message back to JSON and parsing it
 * as the target type. The reminderCooldowns map persists across calls, and expiry items are
 * handled one after another inside one coroutine.
 */
package com.zalvatec.bloomingtalk.util

import app.mapper.ModelMappers
import app.model.ChatNotiItemModel
import app.push.model.MomentNotiItem
import app.push.model.NoticeNotiItem
import app.push.model.ReminderNotiItem
import api.model.ChatItem
import api.model.MessageQueue
import com.zalvatec.bloomingtalk.chat.ChatHost
import com.zalvatec.bloomingtalk.chat.TencentChatDTO
import com.zalvatec.bloomingtalk.chat.TencentNotificationDTO
import com.zalvatec.bloomingtalk.chat.ExpiryItem
import com.zalvatec.bloomingtalk.chat.view.ExpiryDialog
import com.zalvatec.bloomingtalk.fancall.CallEngine
import com.zalvatec.bloomingtalk.reminder.ReminderSync
import com.google.gson.Gson
import java.time.Instant
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.lifecycle.lifecycleScope
import org.koin.java.KoinJavaComponent.inject
import prefs.PreferenceStore

object ChatManager {
    /**
     * Equals 300000 ms; a voice reminder whose notiId already refreshed within this window is
     * ignored.
     */
    private const val REMINDER_COOLDOWN_MS = 5 * 60 * 1000L

    // Injected via Koin
    private val callEngine: CallEngine by inject(CallEngine::class.java)
    private val gson: Gson by inject(Gson::class.java)
    private val pref: PreferenceStore by inject(PreferenceStore::class.java)
    private val reminderSync: ReminderSync by inject(ReminderSync::class.java)

    /**
     * Maps a reminder notiId (-1 when absent) to the epoch millis of its last refresh; the shown
     * code only adds or overwrites entries.
     */
    private val reminderCooldowns: HashMap<Int, Long> = HashMap()

    /**
     * Everything runs inside one try, so a parse failure or a thrown NPE from a non-null assertion
     * drops the whole message after printing its stack trace.
     */
    fun ChatHost.receiveMessage(json: String) {
        val host = this
        val activity = host.activity
        val scope = activity.lifecycleScope
        try {
            val chat = gson.fromJson(json, TencentChatDTO::class.java)

            when (chat.channelType) {
                "queue" -> {
                    // Emitting suspends, so it runs on the activity's lifecycleScope; if the
                    // mapper returns null, nothing is emitted.
                    scope.launch {
                        val messageQueue = gson.fromJson(gson.toJson(chat.message), MessageQueue::class.java)
                        val model = ModelMappers.toDetail(messageQueue)
                        model?.let {
                            LocalizedStrings.messageQueueFlow().emit(it)
                        }
                    }
                }
                "noti" -> {
                    // Only type and expireItemList are read from this DTO; every branch reparses
                    // the raw message for its own fields.
                    val notiDto = gson.fromJson(gson.toJson(chat.message), TencentNotificationDTO::class.java)

                    when (notiDto.type) {
                        2 -> {
                            scope.launch {
                                // Type 2 forwards the message re-serialized as a JSON string
                                // rather than a parsed object.
                                LocalizedStrings.chatJsonFlow().emit(gson.toJson(chat.message))
                            }
                        }

                        3 -> {
                            val momentNoti = gson.fromJson(gson.toJson(chat.message), MomentNotiItem::class.java)
                            // A non-null comment id marks a comment on a moment, which selects
                            // localization key 4 instead of 3.
                            val isComment = momentNoti.momentCommentId != null
                            val momentsMessage = if (isComment) "moments_feed_noti_4" else "moments_feed_noti_3"
                            val message = LocalizedStrings.formatString(activity, "moments", momentsMessage, mapOf("artist_name" to momentNoti.title))

                            activity.showInAppChatPush(
                                momentNoti.title,
                                message,
                                momentNoti.sender?.image ?: "",
                                momentId = momentNoti.momentId,
                                momentCommentId = momentNoti.momentCommentId
                            )

                            // Only a new moment, not a comment, reloads the host when the moment
                            // tab is current, or otherwise hides the sheet.
                            if (!isComment) {
                                if (LocalizedStrings.currentTab == "moment_tab") {
                                    host.reload()
                                } else {
                                    host.hideSheet()
                                }
                            }
                        }

                        4 -> {
                            scope.launch {
                                // A null list becomes empty, so the loop does nothing.
                                handleExpiryItemsSequentially(host, notiDto.expireItemList ?: emptyList())
                            }
                        }

                        5 -> {
                            // A payload that fails this parse yields a null id instead of aborting
                            // the handler.
                            val noticeId = try {
                                gson.fromJson(gson.toJson(chat.message), NoticeNotiItem::class.java)?.noticeId
                            } catch (e: Exception) {
                                null
                            }

                            // A null noticeId never counts as pending, so onDestroyed still runs
                            // unless muted.
                            val isAlreadyBeingHandled = noticeId != null && LocalizedStrings.pendingNotiIds().contains(noticeId)

                            if (!LocalizedStrings.isMuted() && !isAlreadyBeingHandled) {
                                host.onDestroyed()
                            }
                        }
                    }
                }
                "chat" -> {
                    val item = gson.fromJson(gson.toJson(chat.message), ChatItem::class.java)
                    // A payload of JSON null makes item null, and the assertion throws into the
                    // outer catch.
                    val postItem = ModelMappers.toPost(item!!)
                    val channel = postItem.channel
                    val contentType = postItem.contentType
                    val sender = postItem.sender
                    val text = postItem.text

                    // Channels prefixed "secret_" never count as the same channel; a null channel
                    // also yields false because null == false is false.
                    val isSameChannel = channel == LocalizedStrings.currentChannelId() && channel?.startsWith("secret_") == false

                    if (!LocalizedStrings.isMuted() && postItem.alarm != null && channel != null && !isSameChannel) {
                        // The alarm's artist id wins only when positive; for example, artist id 0
                        // falls back to the sender's id, and if both are null no sync happens.
                        val artistId = postItem.alarm?.artist?.id?.takeIf { it > 0 } ?: sender?.id
                        artistId?.let { reminderSync.syncChannel(it, channel) }
                    }

                    // Timestamps arrive in 100-nanosecond ticks
                    val messageTime = postItem.timeStamp?.let {
                        // One millisecond is 10000 ticks, so 17000000000000000 ticks become
                        // 1700000000000 ms.
                        Instant.ofEpochMilli(it / 10000)
                    }

                    // Messages stamped before host.timestamp are skipped unless they carry an
                    // emoji or are deleted; a missing timestamp gives null != true, so it is
                    // processed.
                    if (postItem.emojiValue != null || postItem.isDeleted == true || messageTime?.isBefore(host.timestamp) != true) {
                        var pushMessage = LocalizedStrings.localize(activity, "dm", "dm_2_push_1")
                        
                        // Secret channels keep the generic DM push text; other channels show a
                        // media label or the raw text.
                        if (!(channel ?: "").contains("secret_")) {
                            pushMessage = when (contentType) {
                                MessageType.IMAGE.value -> LocalizedStrings.localize(activity, "public", "chatlog_photo")
                                MessageType.VIDEO.value -> LocalizedStrings.localize(activity, "public", "chatlog_video")
                                MessageType.VOICE.value -> LocalizedStrings.localize(activity, "public", "chatlog_voicemessage")
                                MessageType.MUSIC_CARD.value -> LocalizedStrings.localize(activity, "public", "chatlog_music")
                                else -> text
                            }
                        }

                        // A notification needs a sender, a non-empty push text and a channel; a
                        // missing timestamp falls back to current millis times 10000, matching the
                        // tick unit above.
                        if (sender != null && pushMessage?.isNotEmpty() == true && channel != null) {
                            val messageType = MessageType.fromValue(contentType ?: 0)

                            if (MessageType.isMediaType(messageType)) {
                                scope.launch {
                                    LocalizedStrings.notificationFlow().emit(
                                        ChatNotiItemModel(
                                            sender = sender,
                                            channelName = channel,
                                            message = text ?: pushMessage ?: "",
                                            isArtist = true,
                                            contentType = contentType!!,
                                            timeStamp = postItem.timeStamp ?: (System.currentTimeMillis() * 10000)
                                        )
                                    )
                                }
                            }
                        }

                        // Only a companion toast that carries memoryInfo takes the else branch,
                        // which emits (sender id or 0, memory count, type) instead of the post
                        // itself.
                        if (contentType != MessageType.COMPANION_TOAST.value || item.memoryInfo == null) {
                            if (contentType == MessageType.HEART.value) {
                                // Going through toString lets numeric or string fields parse;
                                // anything non-numeric becomes 0.
                                val heartLevel = postItem.heartLevel?.toString()?.toIntOrNull() ?: 0
                                val numPoint = postItem.numPoint?.toString()?.toIntOrNull() ?: 0

                                callEngine.sendHeartReaction(heartLevel, numPoint, channel.orEmpty())
                            }

                            // This emission, unlike the others, is made directly without launching
                            // a coroutine.
                            LocalizedStrings.messageFlow.tryEmit(postItem)
                        } else {
                            scope.launch {
                                LocalizedStrings.confirmedMessageFlow().emit(
                                    Triple(
                                        postItem.sender?.id ?: 0L,
                                        item.memoryInfo!!.memoryCount,
                                        item.memoryInfo!!.type
                                    )
                                )
                            }
                        }

                        // A message counts as the user's own when it is in the own channel or when
                        // its sender id equals the stored USER_ID.
                        val isOwnMessage = channel == LocalizedStrings.ownChannelId() ||
                                (postItem.sender != null && pref.getLongOrZero("USER_ID") == postItem.sender?.id)

                        if (!isOwnMessage) {
                            val messageType = MessageType.fromValue(contentType ?: 0)

                            if (MessageType.isMediaType(messageType)) {
                                if (LocalizedStrings.isNotificationEnabled()) {
                                    activity.showInAppChatPush(
                                        postItem.sender?.name ?: "",
                                        pushMessage,
                                        postItem.sender?.image ?: "",
                                        channel,
                                        roleType = postItem.sender?.senderType
                                    )
                                }
                            }
                        }

                        // The same payload is parsed once more, this time for reminder info.
                        val reminderResponse = gson.fromJson(gson.toJson(chat.message), ReminderNotiItem::class.java)
                        val reminderInfo = reminderResponse.info

                        // Only reminders with a voice URL for the channel currently open trigger a
                        // refresh.
                        if (reminderInfo?.voiceUrl != null && reminderInfo.channelName == LocalizedStrings.currentChannelId()) {
                            val notiId = reminderInfo.notiId ?: -1
                            val now = System.currentTimeMillis()
                            // For example, a last refresh at 1000 and now = 200000 give 199000 <
                            // 300000, so it returns; reminders without notiId all share the -1
                            // slot.
                            if (now - (reminderCooldowns[notiId] ?: 0L) < REMINDER_COOLDOWN_MS) return

                            reminderCooldowns[notiId] = now
                            scope.launch { LocalizedStrings.refreshFlow().emit(Unit) }
                            return
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are only printed; the caller never learns the message failed.
            e.printStackTrace()
        }
    }

    /**
     * Items are processed strictly in order. An item with remainDate 1 blocks the loop until its
     * dialog is dismissed. Other items show a reminder after 100 ms and then hold the loop 3000 ms
     * before the next item.
     */
    private suspend fun handleExpiryItemsSequentially(host: ChatHost, items: List<ExpiryItem>) {
        for (item in items) {
            if (item.remainDate == 1) {
                showExpiryDialog(host, item)
            } else {
                delay(100)
                host.activity.showExpiryReminder(item)
                delay(3000)
            }
        }
    }

    private suspend fun showExpiryDialog(host: ChatHost, item: ExpiryItem) {
        // Suspends until the dialog is dismissed. The isActive check prevents a second resume. On
        // cancellation the listener is cleared before dismissing, so the dismiss does not try to
        // resume a cancelled continuation.
        suspendCancellableCoroutine { continuation ->
            val dialog = ExpiryDialog(host.activity, item)
            dialog.setOnDismissListener {
                if (continuation.isActive) continuation.resume(Unit)
            }
            continuation.invokeOnCancellation {
                dialog.setOnDismissListener(null)
                dialog.dismiss()
            }
            dialog.show()
        }
    }
}
