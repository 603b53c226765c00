/*
 * Sets the view model's membership result from every emitted state, so loading, error or null data
 * all count as false.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import kotlinx.coroutines.flow.FlowCollector

internal class MembershipCheckCollector(private val viewModel: ChatViewModel) : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        viewModel._membershipCheckResult.value = value.data == true
    }
}
