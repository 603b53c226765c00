package com.zalvatec.bloomingtalk.reminder

import ai.lordevia.blooming.domain.usecase.GetAlarmsUseCase
import app.result.ApiResponse
import com.zalvatec.bloomingtalk.base.awaitResult
import com.zalvatec.bloomingtalk.util.AlarmScheduler
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 알림(리마인더) 채널의 서버 목록을 다시 가져와 [AlarmScheduler] 로 기기 알람에 재등록한다.
 *
 * 호출부를 막지 않도록 결과를 기다리지 않고 자체 [SupervisorJob] scope 에서 실행한다.
 */
class ReminderSync(
    private val getAlarms: GetAlarmsUseCase,
    private val alarmScheduler: AlarmScheduler,
) {
    /**
     * SupervisorJob keeps one failed sync from cancelling this scope, so later syncs still run.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * 알림 채널의 서버 목록을 다시 가져와 기기 알람으로 동기화한다.
     * 백그라운드에서 실행 — 호출부를 막지 않는다.
     */
    fun syncChannel(artistId: Long, channel: String) {
        if (artistId <= 0 || channel.isBlank()) return // 식별 불가 — 재스케줄 생략
        scope.launch {
            val result = getAlarms.getAlarms(channel).awaitResult()
            if (result !is ApiResponse.SuccessResponse) {
                // 목록을 못 받으면 기록만 남기고 기기 알람은 건드리지 않는다.
                SentryLogcatAdapter.w(TAG, "리마인더 목록을 못 받았다 — $channel: ${result.message}")
                return@launch
            }
            // A success with a null body is passed on as an empty list for this channel.
            alarmScheduler.syncChannel(artistId, channel, result.data.orEmpty())
        }
    }

    private companion object {
        const val TAG = "ReminderSync"
    }
}
