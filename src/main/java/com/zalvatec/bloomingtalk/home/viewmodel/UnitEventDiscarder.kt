/*
 * Ignores every ApiResponse<Unit>; collecting with it just drives the upstream flow.
 */
package com.zalvatec.bloomingtalk.home.viewmodel

import app.result.ApiResponse
import kotlinx.coroutines.flow.FlowCollector

object UnitEventDiscarder : FlowCollector<ApiResponse<Unit>> {
    override suspend fun emit(value: ApiResponse<Unit>) = Unit
}
