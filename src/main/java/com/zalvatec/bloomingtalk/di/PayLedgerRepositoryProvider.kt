/*
 * Serves as a Koin definition that builds the pay ledger repository around the PayLedgerAPI client
 * taken from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.PayLedgerRepositoryImpl
import ai.lordevia.blooming.data.retrofit.PayLedgerAPI
import ai.lordevia.blooming.domain.repository.PayLedgerRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PayLedgerRepositoryProvider : (Scope, ParametersHolder) -> PayLedgerRepository {
    /**
     * Each call constructs a new implementation instance.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PayLedgerRepository =
        PayLedgerRepositoryImpl(scope.get<PayLedgerAPI>())
}
