/*
 * Passes the Boolean result of a successful chat deletion into a LiveData scope; other states emit
 * nothing, so observers get no value.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import androidx.lifecycle.LiveDataScope

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteChatCollector(private val liveDataScope: LiveDataScope<Boolean>): FlowCollector<ApiState<Boolean>>{
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            // A Success must carry non-null data here.
            liveDataScope.emit(value.data!!)
        }
    }
}
