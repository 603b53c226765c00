/*
 * Forwards the tenant and event name to the notification use case and calls h on its result, all
 * inside one try.
 */
package com.zalvatec.bloomingtalk.dmlist

import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

/** 이벤트 로깅 헬퍼. 실패해도 예외를 전파하지 않음 (취소는 전파). */
class DmListEventLogger(
    private val eventLog: SendNotificationUseCase,
    private val tenant: String,
) {
    suspend fun log(eventName: String) {
        try {
            eventLog.sendNotification(tenant, eventName).collect()
        } catch (e: CancellationException) {
            // This clause must come before the Exception catch. CancellationException is an
            // Exception, so without it cancellation would be swallowed and hidden from the caller.
            throw e
        } catch (e: Exception) {
            // 로깅 실패는 무시
        }
    }
}
