package com.zalvatec.bloomingtalk.chat.effect

/**
 * 채팅 별칭 MVI Effect
 */
sealed class ChatAliasEffect {

    /**
     * 성공
     */
    object ShowSuccess : ChatAliasEffect()

    /**
     * 에러
     */
    data class ShowError(val message: String) : ChatAliasEffect()
}
