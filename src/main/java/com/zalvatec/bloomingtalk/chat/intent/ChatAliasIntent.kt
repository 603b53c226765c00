package com.zalvatec.bloomingtalk.chat.intent

/**
 * 채팅 별칭 MVI Intent
 */
sealed class ChatAliasIntent {

    /**
     * 별칭 확인 및 저장
     */
    data class CheckAndSaveAlias(
        val artistId: Int,
        val artistAlias: String?,
        val userAlias: String?,
        val language: String
    ) : ChatAliasIntent()
}
