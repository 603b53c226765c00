package com.zalvatec.bloomingtalk.chat.view

import com.zalvatec.bloomingtalk.util.Common

/**
 * 목적: UI에 표시될 텍스트를 제공합니다.
 * - "dm" 번역에서 키에 해당하는 텍스트를 반환하며, 없으면 빈 문자열을 반환합니다.
 */
internal class MuteChannelTextProvider(private val fragment: ChatFragment) : (String) -> String {
    override fun invoke(textKey: String): String =
        Common.getFanTranslation(fragment.requireContext(), "dm", textKey) ?: ""
}
