package com.zalvatec.bloomingtalk.me

import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.collect

/**
 * Best-effort event logger for the Me screen subscription funnel.
 *
 * - Sends one event per call via [SendNotificationUseCase].
 * - Failures other than cancellation are swallowed.
 */
class MeEventLogger(
    private val eventLog: SendNotificationUseCase,
    private val tenant: String,
) {
    suspend fun logSubscriptionFunnel(step: String) {
        try {
            // collect() suspends until the returned flow completes; any emitted values are
            // discarded.
            eventLog.sendNotification(tenant, EVENT_SUBSCRIPTION_FUNNEL, step).collect()
        } catch (e: CancellationException) {
            // Rethrown so the calling coroutine's cancellation still propagates; the Exception
            // catch below would otherwise swallow it.
            throw e
        } catch (_: Exception) {
            // best-effort only
        }
    }

    companion object {
        private const val EVENT_SUBSCRIPTION_FUNNEL = "subscription_funnel_me"

        const val STEP_OTHER_ARTISTS = "enter_other_artists"
        const val STEP_SUGGESTIONS = "enter_suggestions"
    }
}
