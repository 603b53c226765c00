/*
 * Supplies Koin with a chat repository built from the chat and util APIs plus the Android context,
 * all resolved from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.ChatRepositoryImpl
import ai.lordevia.blooming.data.retrofit.ChatAPI
import ai.lordevia.blooming.data.retrofit.UtilAPI
import ai.lordevia.blooming.domain.repository.ChatRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChatRepositoryDefinition : (Scope, ParametersHolder) -> ChatRepository {
    /**
     * Arguments are positional, so their order must match the constructor. androidContext() throws
     * unless Koin was started with an Android context.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChatRepository =
        ChatRepositoryImpl(
            scope.get<ChatAPI>(),
            scope.get<UtilAPI>(),
            scope.androidContext()
        )
}
