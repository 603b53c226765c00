/*
 * Resolves each path in a list to a media URL through the view model's use case and emits the
 * non-empty results once as a single list.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

class MediaUrlListBlock(
    private val data: List<String>,
    private val viewModel: MainViewModel,
    private val isSafeCheck: Boolean,
) : suspend (FlowCollector<List<String>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<String>>) {
        // Each path is resolved in turn, suspending until its first value arrives, so the results
        // keep the input order.
        val mappedList = data
            .map { path ->
                if (path != null) {
                    // `first()` keeps only the first mapped state, and a null URL becomes "".
                    viewModel.getMediaUrlUseCase(
                        path,
                        "images",
                        isSafeCheck
                    )
                        .let { @Suppress("UNCHECKED_CAST") MediaUrlFlow(it as Flow<ApiState<String?>>) }
                        .first()
                        ?: ""
                } else {
                    ""
                }
            }
        // Dropping "" removes paths that failed without code 400, while "sensitive" entries are
        // kept.
        collector.emit(mappedList.filter { it != "" })
    }
}
