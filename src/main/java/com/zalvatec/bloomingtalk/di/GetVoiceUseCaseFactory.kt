/*
 * Creates a GetVoiceUseCase for Koin by resolving the ChatRepository from the given scope; Koin's
 * get throws if no ChatRepository is registered.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.ChatRepository
import ai.lordevia.blooming.domain.usecase.GetVoiceUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVoiceUseCaseFactory : Function2<Scope, ParametersHolder, GetVoiceUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetVoiceUseCase {
        return GetVoiceUseCase(
            scope.get<ChatRepository>(),
        )
    }
}
