/*
 * Creates a PurchaseHistoryViewModel whose only dependency, a GetPayLedgerUseCase, is resolved
 * from the Koin scope. The parameters are unused.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.usecase.GetPayLedgerUseCase

import com.zalvatec.bloomingtalk.purchasehistory.viewmodel.PurchaseHistoryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PurchaseHistoryViewModelFactory : (Scope, ParametersHolder) -> PurchaseHistoryViewModel {
    /**
     * Each invoke resolves the use case again and returns a new view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PurchaseHistoryViewModel =
        PurchaseHistoryViewModel(
            scope.get<GetPayLedgerUseCase>(),
        )
}
