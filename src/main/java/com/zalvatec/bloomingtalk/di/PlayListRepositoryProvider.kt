/*
 * Serves as a Koin definition that builds the playlist repository from the PlayListAPI client
 * found in the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.PlayListRepositoryImpl
import ai.lordevia.blooming.data.retrofit.PlayListAPI
import ai.lordevia.blooming.domain.repository.PlayListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayListRepositoryProvider : (Scope, ParametersHolder) -> PlayListRepository {
    /**
     * Any parameters passed at injection time are ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PlayListRepository =
        PlayListRepositoryImpl(scope.get<PlayListAPI>())
}
