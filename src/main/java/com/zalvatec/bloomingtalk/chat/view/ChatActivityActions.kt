/*
 * Routes chat-screen actions to screens, dialogs and NormalChatViewModel calls. buildCallbacks is
 * the hub. It fills a ChatItemActions with lambdas, and each one forwards an item event to one of
 * two places. Some go to a Context extension that starts an activity or shows a popup. Others go
 * to a private helper that reads view-model state and then calls the view model. The channel name
 * is passed as a function and read only when an event fires, so callbacks built once still use the
 * channel that is current at click time.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import com.zalvatec.bloomingtalk.artistprofile.fan.view.ArtistProfileActivity
import com.zalvatec.bloomingtalk.chat.viewmodel.NormalChatViewModel
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.media.view.AudioPlayerActivity
import com.zalvatec.bloomingtalk.media.view.ChatImageActivity
import com.zalvatec.bloomingtalk.media.view.ChatVideoActivity
import com.zalvatec.bloomingtalk.spotify.FloatingService
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.hideKeyboard
import com.zalvatec.bloomingtalk.webview.WebViewActivity
import app.model.Alarm2
import app.model.ChatItemModel
import app.model.MusicCardModel
import app.model.OriginMessage
import web.ServiceLinks

/**
 * Menu id that handleMenuAction treats as the product-loading case; every other id takes the
 * membership path.
 */
private const val ERROR_CODE_CHARGE = 1
/**
 * Error code stamped onto a failed item just before retryFailedItem resends it.
 */
private const val ERROR_CODE_SENDING = 3

/**
 * Hides the soft keyboard of the focused view first, then branches on the id. ERROR_CODE_CHARGE
 * loads products; any other value, including unknown ones, stops chat audio and opens the
 * membership sheet.
 */
fun ChatActivity.handleMenuAction(id: Int) {
    currentFocus?.hideKeyboard()
    when (id) {
        ERROR_CODE_CHARGE -> loadProducts()
        else -> {
            // Audio is stopped first so chat playback does not continue while the sheet is shown.
            normalChatViewModel.stopAudio()
            openMembershipSheet()
        }
    }
}

fun Context.openServiceInfo() {
    // A missing translation falls back to an empty title instead of preventing the web view from
    // opening.
    val title = LocalizedStrings.getTranslation(
        this,
        "fan-app",
        "settings",
        "setting_serviceinfo_1_label_6",
        null
    ) ?: ""
    startActivity(
        WebViewActivity.createIntent(
            context = this,
            title = title,
            url = ServiceLinks.serviceInfoUrl(),
            type = "html"
        )
    )
}

fun Context.openArtistProfile(
    profileId: Long,
    channelName: String
) {
    startActivity(
        ArtistProfileActivity.buildIntent(this, profileId, channelName, true)
    )
}

fun Context.openAudioPlayer(
    audioUrl: String,
    artistImageUrl: String,
    artistName: String
) {
    startActivity(
        AudioPlayerActivity.getIntent(this, audioUrl, artistImageUrl, artistName)
    )
}

fun Context.openImageGallery(
    images: List<String>,
    position: Int,
    isWithPostButton: Boolean = false
) {
    startActivity(
        ChatImageActivity.buildIntentFromUrls(this, images, position, isWithPostButton)
    )
}

fun Context.openVideoPlayer(
    item: ChatItemModel,
    isArtist: Boolean,
    isWithPostButton: Boolean = false
) {
    // Items without video data are ignored and no activity is started.
    val video = item.video ?: return
    startActivity(
        ChatVideoActivity.createIntent(
            this,
            video.url,
            video.duration,
            video.thumbnail,
            isArtist,
            isWithPostButton
        )
    )
}

fun Context.showMonitoringPopup() {
    // Each string falls back to empty when its key is missing, so the dialog is still shown.
    val text = LocalizedStrings.loadString(this, "monitering", "monitering_popup_1_text") ?: ""
    val cta = LocalizedStrings.loadString(this, "monitering", "monitering_popup_1_cta") ?: ""
    QrPopupDialog(this, text, cta).show()
}

/**
 * isArtist for the video player is derived by comparing the sender id with userProfileId, so the
 * user's own videos open with isArtist true. The double-tap and reaction callbacks do nothing for
 * items without a timestamp, because the timestamp is the key handed to the view model.
 */
fun ChatActivity.buildCallbacks(
    normalVm: NormalChatViewModel,
    userProfileId: Long,
    channel: () -> String
): ChatItemActions {
    return ChatItemActions(
        onLongClickItem = { item, source -> showChatItemMenu(item, source) },
        onDoubleTap = { item -> item.timeStamp?.let { updateReaction(channel(), item, "\u2764\ufe0f", it) } },
        onClickReaction = { item -> item.timeStamp?.let { normalVm.deleteEmoji(channel(), it) } },
        onClickProfile = { item ->
            item.sender?.let { openArtistProfile(it.id, channel()) }
        },
        onClickImage = { images, position -> openImageViewer(this, images, position) },
        onClickVideo = { item ->
            openVideoPlayer(item, item.sender?.id == userProfileId)
        },
        onClickAlarm = { alarm -> showAlarm(this, alarm) },
        onClickTranslate = normalVm::translate,
        onClickReply = { origin -> updateReplyOrigin(normalVm, origin) },
        onClickVoiceDetail = { item -> playItemAudio(normalVm, this, item) },
        onToggleAudio = normalVm::playAudio,
        onPlayMusic = { card -> handleFloatingCard(normalVm, card) },
        onClickSubscribe = { id -> onMenuClick(this, id) },
        onClickAiGuide = { onServiceInfoClick(this) },
        onClickResend = { item -> retryFailedItem(normalVm, channel, item) },
        onClickCancelSend = { item -> syncItemState(normalVm, channel, item) },
        onClickCaution = { onMonitoringClick(this) }
    )
}

private fun updateReplyOrigin(normalVm: NormalChatViewModel, origin: OriginMessage) {
    // A reply tap only asks the view model to scroll to the quoted message's timestamp; nothing
    // else is changed here.
    normalVm.setScrollToTimeStamp(origin.timestamp)
}

/**
 * Stops in-chat audio before launching the full player so both do not play at once. An item
 * without audio passes an empty URL. The artist image and room name come from the activity's main
 * view model, not from the item.
 */
private fun playItemAudio(normalVm: NormalChatViewModel, activity: ChatActivity, item: ChatItemModel) {
    normalVm.stopAudio()
    val audioUrl = item.audio?.url ?: ""
    val artistImageUrl = activity.viewModel.artistImage
    val artistName = activity.viewModel.uiState.value.roomName
    activity.openAudioPlayer(audioUrl, artistImageUrl, artistName)
}

private fun handleFloatingCard(normalVm: NormalChatViewModel, card: MusicCardModel) {
    // When FloatingService.updateControlState returns false for the card, the card is sent to the
    // chat through the view model instead.
    if (!FloatingService.updateControlState(card)) {
        normalVm.sendCard(card)
    }
}

private fun onMenuClick(activity: ChatActivity, id: Int) {
    activity.handleMenuAction(id)
}

private fun onServiceInfoClick(activity: ChatActivity) {
    activity.openServiceInfo()
}

/**
 * Resend is ignored while the chat state has a typing entry. Otherwise the item is marked
 * ERROR_CODE_SENDING in place and handed to resendChat, so the mutation must come before the call.
 */
private fun retryFailedItem(normalVm: NormalChatViewModel, channel: () -> String, item: ChatItemModel) {
    val chatState = normalVm.uiState.value
    if (chatState.typing == null) {
        item.errorCode = ERROR_CODE_SENDING
        normalVm.resendChat(channel(), item)
    }
}

private fun syncItemState(normalVm: NormalChatViewModel, channel: () -> String, item: ChatItemModel) {
    // Both calls key on the item's timestamp; an item without one uses 0L for both.
    normalVm.setErrorMessageFromList(item.timeStamp ?: 0L)
    normalVm.deleteTempChat(channel(), item.timeStamp ?: 0L)
}

private fun onMonitoringClick(activity: ChatActivity) {
    activity.showMonitoringPopup()
}

private fun showAlarm(activity: ChatActivity, alarm: Alarm2) {
    // Only the alarm id is forwarded to the activity.
    activity.onReminderOpened(alarm.id)
}

internal fun openImageViewer(activity: ChatActivity, images: List<String>, position: Int, isDarkMode: Boolean = false) {
    activity.openImageGallery(images, position, isDarkMode)
}
