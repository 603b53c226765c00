package com.zalvatec.bloomingtalk.dmlist

import kotlinx.coroutines.flow.Flow
import app.model.ChatNotiItemModel

/**
 * DM 리스트 의존성 묶음.
 */
class DmListDeps(
    private val tenant: String,
    val myUserId: () -> Long,
    val now: () -> Long,
    val maxArtistCount: Flow<Int>,
    val incomingMessages: Flow<ChatNotiItemModel>,
);
