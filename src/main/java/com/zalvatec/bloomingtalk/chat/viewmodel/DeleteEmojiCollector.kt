/*
 * Passes the result of a successful emoji deletion into a LiveData scope as a nullable Boolean;
 * other states are dropped.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import androidx.lifecycle.LiveDataScope

import kotlinx.coroutines.flow.FlowCollector

internal class DeleteEmojiCollector(private val liveDataScope: LiveDataScope<Boolean?>): FlowCollector<ApiState<Boolean>>{
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            // Unlike chat deletion, null data is emitted as is.
            liveDataScope.emit(value.data)
        }
    }
}
