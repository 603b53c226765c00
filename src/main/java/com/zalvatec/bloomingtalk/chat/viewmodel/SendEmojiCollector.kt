/*
 * Forwards the payload of each successful send result into a LiveData scope; loading and error
 * states emit nothing to observers.
 */
package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState

import androidx.lifecycle.LiveDataScope

import kotlinx.coroutines.flow.FlowCollector

internal class SendEmojiCollector(private val scope: LiveDataScope<Boolean?>) :
    FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        if (value is ApiState.Success) {
            scope.emit(value.data)
        }
    }
}
