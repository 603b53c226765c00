/*
 * Shared collector that discards every experience-message result emitted to it, success or
 * failure.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import app.model.ExperienceMessage
import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

internal object NoOpCollector : FlowCollector<ApiResponse<ExperienceMessage>> {
    override suspend fun emit(value: ApiResponse<ExperienceMessage>) {}
}
