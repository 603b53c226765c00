package com.zalvatec.bloomingtalk.chat.artist

import com.zalvatec.bloomingtalk.chat.view.ChatItemActions
import com.zalvatec.bloomingtalk.chat.view.openImageViewer
import com.zalvatec.bloomingtalk.chat.view.openItemMenu
import com.zalvatec.bloomingtalk.chat.view.openServiceInfo
import com.zalvatec.bloomingtalk.usersummary.view.UserSummaryActivity

/** 아티스트 채팅 ChatItemActions 콜백. */
fun ArtistChatActivity.createArtistChatCallbacks(
    channel: () -> String,
    onClickReplyOrigin: (Long) -> Unit,
): ChatItemActions = ChatItemActions(
        onLongClickBubble = { item, anchor -> showMessageMenu(item, anchor) },
        onToggleLike = { item -> item.timeStamp?.let { toggleReaction(channel(), item, "❤️", it) } },
        onToggleLove = { item -> item.timeStamp?.let { viewModel.toggleLike(channel(), it) } },
        onClickMessageProfile = { _ ->
            startActivity(
                UserSummaryActivity.newIntent(
                    this,
                    channel(),
                    viewModel.artistInfo.id,
                    viewModel.artistInfo.name
                )
            )
        },
        onClickImage = { urls, i -> openImageViewer(urls, i.toInt()) },
        onLongClickImage = { item ->
            openItemMenu(
                item = item,
                isMine = item.sender?.id == myId,
            )
        },
        onClickMore = { _ -> },
        onClickReplyAction = { item -> viewModel.removeItem(item) },
        // 답장 원문 클릭 시 원문 타임스탬프를 전달한다.
        onClickReplyOrigin = { origin -> onClickReplyOrigin(origin.timeStamp) },
        onLongClickSticker = { _ -> },
        onClickPinAction = { item -> viewModel.pinItem(item) },
        onClickSpeaker = { card -> launchFloatingPlayer(card) },
        onClickForwardAction = { _ -> startSelectMessage() },
        onClickProfileImage = { openServiceInfo(this) },
        onClickProfileMessage = { item -> onChatItemClicked(item) },
        onLongClickProfile = { item ->
            viewModel.setSelectedItemId(item.timeStamp ?: 0L)
            viewModel.setLastItemId(item.timeStamp ?: 0L)
        },
        onClickBlueStar = { },
    )
