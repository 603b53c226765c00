/*
 * Serves as a Koin definition that builds the Spotify repository around the SpotifyAPI client
 * resolved from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.SpotifyRepositoryImpl
import ai.lordevia.blooming.data.retrofit.SpotifyAPI
import ai.lordevia.blooming.domain.repository.SpotifyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SpotifyRepositoryProvider : (Scope, ParametersHolder) -> SpotifyRepository {
    /**
     * Injection-time parameters are not used, and the API client comes from the scope on every
     * call.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SpotifyRepository =
        SpotifyRepositoryImpl(scope.get<SpotifyAPI>())
}
