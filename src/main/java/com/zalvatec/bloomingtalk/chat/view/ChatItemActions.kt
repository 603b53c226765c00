/*
 * Bundles every callback a chat message view can fire, so that message composables and views
 * receive one object instead of many separate lambdas.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.model.Alarm2
import app.model.ChatItemModel
import app.model.MusicCardModel
import app.model.OriginMessage

/**
 * Holds only the callbacks and has no behavior of its own. What each event does is decided by
 * whoever builds the instance.
 */
class ChatItemActions(
    val onLongClickItem: (ChatItemModel, ChatAnchor) -> Unit,
    val onDoubleTap: (ChatItemModel) -> Unit,
    val onClickReaction: (ChatItemModel) -> Unit,
    val onClickProfile: (ChatItemModel) -> Unit,
    val onClickImage: (List<String>, Int) -> Unit,
    val onClickVideo: (ChatItemModel) -> Unit,
    val onClickAlarm: (Alarm2) -> Unit,
    val onClickTranslate: (ChatItemModel) -> Unit,
    val onClickReply: (OriginMessage) -> Unit,
    val onClickVoiceDetail: (ChatItemModel) -> Unit,
    val onToggleAudio: (ChatItemModel) -> Unit,
    val onPlayMusic: (MusicCardModel) -> Unit,
    val onClickSubscribe: (Int) -> Unit,
    val onClickAiGuide: () -> Unit,
    val onClickResend: (ChatItemModel) -> Unit,
    val onClickCancelSend: (ChatItemModel) -> Unit,
    val onClickCaution: () -> Unit
)
