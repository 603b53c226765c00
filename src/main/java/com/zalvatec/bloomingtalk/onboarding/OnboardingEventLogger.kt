package com.zalvatec.bloomingtalk.onboarding

import ai.lordevia.blooming.domain.usecase.SendNotificationUseCase
import kotlinx.coroutines.flow.collect
import java.util.concurrent.CancellationException

/**
 * Logs onboarding events through [SendNotificationUseCase]. Skipped for artist apps and once the
 * onboarding event has been recorded in the local store. Errors other than cancellation are
 * swallowed.
 */
class OnboardingEventLogger(
    private val eventLog: SendNotificationUseCase,
    private val localStore: OnboardingLocalStore,
    private val env: AppEnvironment,
) {
    /**
     * Logging is skipped for artist apps and after the local flag is set; a failed send is dropped
     * without retry.
     */
    suspend fun log(category: String, action: String, extraParams: Map<String, Any>) {
        if (env.isArtistApp) return
        if (localStore.isOnboardingEventCalled()) return
        try {
            eventLog.sendNotification(env.tenant, category, action, null, extraParams).collect()
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates; the general catch below would
            // otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // fire-and-forget
        }
    }
}
