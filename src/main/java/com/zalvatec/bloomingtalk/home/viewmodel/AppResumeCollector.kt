package com.zalvatec.bloomingtalk.home.viewmodel

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.CoroutineScope

class AppResumeCollector(private val viewModel: MainViewModel) {

    /**
     * Suspends until the notification flow completes; every emitted value goes to
     * NoopUnitCollector.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // No "app_resume" event is logged while event logging is turned off.
        if (LocalizedStrings.isEventLogSuppressed()) {
            return
        }
        viewModel.eventLogUseCase.sendNotification("blooming", "app_resume").collect(NoopUnitCollector)
    }
}
