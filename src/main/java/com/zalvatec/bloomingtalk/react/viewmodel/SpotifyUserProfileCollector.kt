/*
 * Emits the Spotify user profile into the LiveData scope on success only. Loading and error states
 * are dropped, so observers see successful profiles and otherwise keep the previous value.
 */
package com.zalvatec.bloomingtalk.react.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.spotify.SpotifyUserProfileModel
import androidx.lifecycle.LiveDataScope
import kotlinx.coroutines.flow.FlowCollector

class SpotifyUserProfileCollector(
    private val scope: LiveDataScope<SpotifyUserProfileModel?>
) : FlowCollector<ApiState<SpotifyUserProfileModel>> {

    override suspend fun emit(state: ApiState<SpotifyUserProfileModel>) {
        if (state is ApiState.Success) {
            scope.emit(state.data!!)
        }
    }
}
