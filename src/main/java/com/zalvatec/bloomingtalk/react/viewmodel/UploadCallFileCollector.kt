/*
 * Emits the uploaded file's string result into the LiveData scope on Success and clears the view
 * model's uploading flag.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class UploadCallFileCollector(
    private val scope: LiveDataScope<String>,
    private val viewModel: MainViewModel,
) : FlowCollector<ApiState<String>> {

    override suspend fun emit(value: ApiState<String>) {
        if (value is ApiState.Success) {
            scope.emit(value.data!!)
        }
        // Runs for every state, Loading included, so uploading turns false at the first emission.
        viewModel.uploading = false
    }
}
