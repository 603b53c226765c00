package com.zalvatec.bloomingtalk.chat.artist

import com.zalvatec.bloomingtalk.chat.view.ChatItemActions
import com.zalvatec.bloomingtalk.chat.view.openImageGallery
import com.zalvatec.bloomingtalk.chat.view.openVideoPlayer
import com.zalvatec.bloomingtalk.chat.view.openServiceInfo
import com.zalvatec.bloomingtalk.usersummary.view.UserSummaryActivity

/** 아티스트 채팅 ChatItemActions 콜백. */
fun ArtistChatActivity.createArtistChatCallbacks(
    channel: () -> String,
    onClickReplyOrigin: (Long) -> Unit,
): ChatItemActions = ChatItemActions(
        onLongClickItem = { item, anchor -> showMessageMenu(item, anchor) },
        onDoubleTap = { item -> item.timeStamp?.let { toggleReaction(channel(), item, "❤️", it) } },
        onClickReaction = { item -> item.timeStamp?.let { viewModel.deleteEmoji(channel(), it) } },
        onClickProfile = { _ ->
            startActivity(
                UserSummaryActivity.createIntent(
                    this,
                    channel(),
                    viewModel.member?.name.orEmpty(),
                    viewModel.member?.profileImage.orEmpty()
                )
            )
        },
        onClickImage = { urls, i -> openImageGallery(urls, i.toInt()) },
        onClickVideo = { item ->
            openVideoPlayer(
                item = item,
                isArtist = item.sender?.id == myId,
            )
        },
        onClickAlarm = { _ -> },
        onClickTranslate = { item -> viewModel.translate(item) },
        // 답장 원문 클릭 시 원문 타임스탬프를 전달한다.
        onClickReply = { origin -> onClickReplyOrigin(origin.timestamp) },
        onClickVoiceDetail = { _ -> },
        onToggleAudio = { item -> viewModel.playAudio(item) },
        onPlayMusic = { card -> playMusicCard(card) },
        onClickSubscribe = { _ -> },
        onClickAiGuide = { openServiceInfo() },
        onClickResend = { item -> viewModel.resendFanCare(channel(), item) },
        onClickCancelSend = { item ->
            item.timeStamp?.let { viewModel.removeTempMessage(it) }
        },
        onClickCaution = { },
    )
