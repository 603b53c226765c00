package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.model.AlarmModel

/**
 * 리마인더 클릭 리스너
 * 
 * 목적: 리마인더 목록에서 특정 리마인더를 클릭했을 때 처리합니다.
 */
internal class ReminderClickListener(
    private val fragment: ChatFragment
) : (AlarmModel) -> Unit {
    override fun invoke(alarm: AlarmModel) {
        // Forwards the clicked alarm. No handling happens in this class.
        fragment.onReminderClick(alarm)
    }
}
