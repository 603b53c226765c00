/*
 * Forwards audio results from successful API states into a LiveData scope and clears the view
 * model's uploading flag afterwards.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class AudioDataCollector(
    private val scope: LiveDataScope<Pair<Long, String>>,
    val mainViewModel: MainViewModel
) : FlowCollector<ApiState<Pair<Long, String>?>> {
    override suspend fun emit(apiState: ApiState<Pair<Long, String>?>) {
        when (apiState) {
            is ApiState.Success -> scope.emit(apiState.data!!)
            else -> {}
        }
        // Runs after every state, not only Success, so any emitted state resets the uploading
        // flag.
        mainViewModel.uploading = false
    }
}
