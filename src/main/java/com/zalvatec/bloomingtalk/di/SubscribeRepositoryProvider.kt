/*
 * Serves as a Koin definition that builds the subscription repository around the Tencent IM SDK's
 * V2TIMManager taken from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.SubscribeRepositoryImpl
import ai.lordevia.blooming.domain.repository.SubscribeRepository
import com.tencent.imsdk.v2.V2TIMManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SubscribeRepositoryProvider : (Scope, ParametersHolder) -> SubscribeRepository {
    /**
     * The manager must already be registered in a scope Koin can reach.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): SubscribeRepository =
        SubscribeRepositoryImpl(
            scope.get<V2TIMManager>()
        )
}
