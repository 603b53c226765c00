/*
 * Builds the user repository for Koin from three dependencies resolved in the calling scope: the
 * UserAPI client, the Pref store and an OkHttpClient.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.repository.UserRepositoryImpl
import ai.lordevia.blooming.data.retrofit.UserAPI
import ai.lordevia.blooming.domain.repository.UserRepository
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserRepositoryProvider : (Scope, ParametersHolder) -> UserRepository {
    /**
     * All three are looked up on every call; the parameters holder is ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): UserRepository =
        UserRepositoryImpl(
            scope.get<UserAPI>(),
            scope.get<Pref>(),
            scope.get<OkHttpClient>(),
        )
}
