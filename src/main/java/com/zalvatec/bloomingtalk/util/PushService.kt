/*
 * Turns incoming push messages into local notifications and passes refreshed device tokens to
 * setArtistFlag together with the stored user id. onMessageReceived reads the user id and default
 * channel from PreferenceStore and derives a type from the payload's ext JSON. It drops messages
 * for a missing user, for silent or hidden channels and for the user's own messages. The remaining
 * fields are packed into PushData, and dispatchNotification picks the show method for that type.
 * Token uploads run on a coroutine scope that onDestroy cancels.
 */
package com.zalvatec.bloomingtalk.util

import ai.lordevia.blooming.domain.usecase.SetArtistFlagUseCase
import com.zalvatec.bloomingtalk.splash.LaunchRouter
import com.google.firebase.messaging.RemoteMessage
import com.tencent.timpush.fcm.TIMPushFCMMsgService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.android.ext.android.inject
import prefs.PreferenceStore
import app.push.model.PushData

class PushService : TIMPushFCMMsgService() {

    private val pref: PreferenceStore by inject()

    private val setDeviceTokenUseCase: SetArtistFlagUseCase by inject()

    /**
     * With a SupervisorJob, one failed token upload does not cancel the scope for later uploads.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    companion object {
        const val NOTI_TYPE_MESSAGE = 1

        const val NOTI_TYPE_COLLECTBOOK = 2

        const val NOTI_TYPE_MOMENT = 3

        const val NOTI_TYPE_EXPIRY = 4

        const val NOTI_TYPE_NOTICE = 5

        const val NOTI_TYPE_SECRET_CHAT = 99
    }

    override fun onNewToken(token: String) {
        // A token identical to the stored one returns early, before anything is stored or the use
        // case is launched.
        val prevToken = pref.getStringOrNull("PHONE_TOKEN")
        if (token == prevToken) return
        pref.putString(token, "PHONE_TOKEN")
        // If no user is stored, the id is 0 and the token is still passed on with it.
        val id = pref.getLongOrZero("USER_ID")
        scope.launch {
            // The flow is collected only to make it run; its emitted values are ignored.
            setDeviceTokenUseCase.setArtistFlag(id, token).collect {
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val id = pref.getLongOrZero("USER_ID")
        // A stored id of 0 means no notification is shown, and a data map that prints as {}
        // (empty) is ignored as well.
        if (id == 0L) return
        if (message.data.toString() == "{}") return
        // A missing ext becomes an empty object, so every isNull check below is true and the type
        // falls through to 4.
        val ext = message.data["ext"] ?: "{}"
        val json = JSONObject(ext)
        // An explicit type wins; otherwise the first id key present decides, e.g. {"moment_id":7}
        // gives 3, while {"notice_id":1,"moment_id":7} gives 5 because notice_id is checked first.
        val type =
            if (!json.isNull("type")) {
                LaunchRouter.parseTypeCode(json.optString("type"))
            } else if (!json.isNull("notice_id")) {
                5
            } else if (!json.isNull("collectbook_id")) {
                2
            } else if (!json.isNull("moment_id")) {
                3
            } else {
                4
            }
        // Music cards are shown as ordinary message notifications, and a normalized type of 9 ends
        // handling with no notification.
        val normalizedType = if (type == MessageType.MUSIC_CARD.value) NOTI_TYPE_MESSAGE else type
        if (normalizedType == 9) return
        val title = message.data["IMTitle"] ?: ""
        val contentText = message.data["IMDesc"] ?: ""
        val soundFileName = message.data["IMSound"] ?: ""
        // The stored channel is always used as the PushData channelId and is the fallback name; a
        // channel_name in ext overrides only the name.
        val prefName = pref.getStringOrNull("USER_NOTI_CHANNEL") ?: ""
        val channelName = if (!json.isNull("channel_name")) json.getString("channel_name") else prefName
        val userId = if (!json.isNull("user_id")) json.getInt("user_id").toLong() else null
        // Silent or hidden channels show nothing, and a user_id equal to the current user stops
        // the user's own messages from notifying them.
        if (channelName == LocalizedStrings.silentChannelName() || channelName == LocalizedStrings.hiddenChannelName()) return
        if (userId != null && id == userId) return

        // Each id is null when its key is absent or JSON null; getInt throws if a present value
        // cannot be read as an int.
        val collectbookId = if (!json.isNull("collectbook_id")) json.getInt("collectbook_id") else null
        val artistId = if (!json.isNull("artist_id")) json.getInt("artist_id") else null
        val momentId = if (!json.isNull("moment_id")) json.getInt("moment_id") else null
        val momentCommentId = if (!json.isNull("moment_comment_id")) json.getInt("moment_comment_id") else null
        val noticeId = if (!json.isNull("notice_id")) json.getInt("notice_id") else null

        val push = PushData(
            type = normalizedType,
            title = title,
            contentText = contentText,
            channelId = prefName,
            channelName = channelName,
            soundFileName = soundFileName,
            collectbookId = collectbookId,
            artistId = artistId,
            momentId = momentId,
            momentCommentId = momentCommentId,
            noticeId = noticeId,
        )
        // The id is null when channelName has no notification yet; a known id replaces that one.
        dispatchNotification(push, LocalizedStrings.notificationIds()[channelName])
    }

    /**
     * Message, expiry and secret-chat types share the channel notification and pass their type as
     * chatRoleType; any type not listed matches no branch and shows nothing.
     */
    private fun dispatchNotification(push: PushData, notificationId: Int?) {
        when (push.type) {
            NOTI_TYPE_MESSAGE,
            NOTI_TYPE_EXPIRY,
            NOTI_TYPE_SECRET_CHAT,
                -> {
                showChannelNotification(
                    title = push.title,
                    body = push.contentText,
                    chatRoleType = push.type,
                    channelName = push.channelName,
                    sound = push.soundFileName,
                    notificationId = notificationId,
                )
            }

            NOTI_TYPE_COLLECTBOOK -> {
                showCollectbookNotification(
                    title = push.title,
                    body = push.contentText,
                    collectbookId = push.collectbookId,
                    artistId = push.artistId,
                    sound = push.soundFileName,
                    notificationId = notificationId,
                )
            }

            NOTI_TYPE_MOMENT -> {
                showMomentNotification(
                    title = push.title,
                    body = push.contentText,
                    momentId = push.momentId,
                    momentCommentId = push.momentCommentId,
                    sound = push.soundFileName,
                    notificationId = notificationId,
                )
            }

            NOTI_TYPE_NOTICE -> {
                showNoticeNotification(
                    title = push.title,
                    body = push.contentText,
                    type = push.type,
                    noticeId = push.noticeId,
                    sound = push.soundFileName,
                    notificationId = notificationId,
                )
            }
        }
    }

    /**
     * Cancelling the job stops any token upload still running when the service is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
}
