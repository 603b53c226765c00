/*
 * Logs an app_resume event for non-artist users and drains the result flow without using its
 * states.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import com.zalvatec.bloomingtalk.util.Common

class ObserveEventBusAppResume(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        if (Common.isArtist) return

        viewModel.eventLogUseCase("blooming", "app_resume")
            .collect(ObserveEventBusNoOpCollector)
    }
}
