/*
 * Builds ShippingInfoInputViewModel for Koin by resolving SubmitShippingInfoUseCase from the scope
 * at invoke time, so a missing registration makes Koin's get throw only when the view model is
 * requested.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.SubmitShippingInfoUseCase
import com.zalvatec.bloomingtalk.shipping.viewmodel.ShippingInfoInputViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ShippingInfoInputViewModelFactory : Function2<Scope, ParametersHolder, ShippingInfoInputViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ShippingInfoInputViewModel {
        return ShippingInfoInputViewModel(
            scope.get<SubmitShippingInfoUseCase>()
        )
    }
}
