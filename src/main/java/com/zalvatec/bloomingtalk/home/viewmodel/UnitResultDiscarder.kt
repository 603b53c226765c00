/*
 * A stateless singleton collector that accepts any ApiResponse<Unit> and does nothing with it.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

object UnitResultDiscarder : FlowCollector<ApiResponse<Unit>> {
    override suspend fun emit(value: ApiResponse<Unit>) = Unit
}
