package com.zalvatec.bloomingtalk.chat.view

import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Koin lookup behind ChatActivity's injected GetArtistContentByIdUseCase.
@OptIn(KoinInternalApi::class)
internal fun ComponentCallbacks.artistContentUseCaseProvider(
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
): () -> GetArtistContentByIdUseCase = {
    getKoinScope().get<GetArtistContentByIdUseCase>(GetArtistContentByIdUseCase::class, qualifier, parameters)
}
