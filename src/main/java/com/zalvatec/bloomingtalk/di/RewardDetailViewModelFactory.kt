/*
 * Builds RewardDetailViewModel for Koin from one scope lookup, GetMyRewardDetailUseCase.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.GetMyRewardDetailUseCase
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RewardDetailViewModelFactory : Function2<Scope, ParametersHolder, RewardDetailViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RewardDetailViewModel {
        // The trailing comma after the only argument is permitted in Kotlin and does not change
        // the call.
        return RewardDetailViewModel(scope.get<GetMyRewardDetailUseCase>(),)
    }
}
