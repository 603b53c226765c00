/*
 * Passes a successful prepay-id array to the LiveData scope and ignores every other state.
 * Observers therefore receive nothing while loading or on error.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class WechatPrepayIdCollector(
    private val scope: LiveDataScope<Array<String?>>
) : FlowCollector<ApiState<Array<String?>>> {

    override suspend fun emit(state: ApiState<Array<String?>>) {
        if (state is ApiState.Success) {
            scope.emit(state.data!!)
        }
    }
}
