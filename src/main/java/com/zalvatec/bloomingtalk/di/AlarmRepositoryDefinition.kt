/*
 * Supplies Koin with an alarm repository built from the alarm API that the calling scope resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.AlarmRepositoryImpl
import ai.lordevia.blooming.data.retrofit.AlarmAPI
import ai.lordevia.blooming.domain.repository.AlarmRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlarmRepositoryDefinition : (Scope, ParametersHolder) -> AlarmRepository {
    /**
     * Passed parameters go unused, and each call builds a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AlarmRepository =
        AlarmRepositoryImpl(scope.get<AlarmAPI>())
}
