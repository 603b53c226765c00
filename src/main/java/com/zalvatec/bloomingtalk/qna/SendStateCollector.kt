/*
 * Suspends while collecting the view model's event flow, passing each event to a ResultCollector.
 */
package com.zalvatec.bloomingtalk.qna

internal class SendStateCollector(private val activity: ArtistFanQnaGenerateActivity) {

    suspend operator fun invoke() {
        activity.viewModel.event.collect(ResultCollector(activity))
    }
}
