/*
 * Supplies Koin with a reward repository built from the reward API that the calling scope
 * resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.RewardRepositoryImpl
import ai.lordevia.blooming.data.retrofit.RewardAPI
import ai.lordevia.blooming.domain.repository.RewardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RewardRepositoryDefinition : (Scope, ParametersHolder) -> RewardRepository {
    /**
     * Passed parameters go unused, and each call builds a new instance.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): RewardRepository =
        RewardRepositoryImpl(scope.get<RewardAPI>())
}
