/*
 * Builds the event repository for Koin from the calling scope, handing the implementation its API
 * client first and the Pref store second.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.domain.repository.EventRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventRepositoryProvider : (Scope, ParametersHolder) -> EventRepository {
    /**
     * The parameters holder is ignored; both dependencies come from the scope on every call.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EventRepository =
        EventRepositoryImpl(
            scope.get<EventAPI>(),
            scope.get<Pref>(),
        )

}
