/*
 * Saves the token from a successful result in preferences under APPLE_MUSIC_TOKEN; other states
 * leave the stored value unchanged.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Save Apple Music Token Collector
 */
class SaveAppleMusicTokenCollector(private val viewModel: MainViewModel) :
    FlowCollector<ApiState<String>> {
    override suspend fun emit(value: ApiState<String>) {
        if (value is ApiState.Success) {
            // A null token is saved as an empty string, not skipped.
            viewModel.pref.setString(value.data ?: "", "APPLE_MUSIC_TOKEN")
        }
    }
}
