/*
 * Supplies Koin with a GetPayLedgerUseCase wired to the scope's PayLedgerRepository binding.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.PayLedgerRepository
import ai.lordevia.blooming.domain.usecase.GetPayLedgerUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPayLedgerUseCaseDefinition : Function2<Scope, ParametersHolder, GetPayLedgerUseCase> {
	/**
	 * The lookup has no qualifier, so only the default PayLedgerRepository registration is used,
	 * and Koin's get throws if none exists.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetPayLedgerUseCase =
		GetPayLedgerUseCase(
			scope.get<PayLedgerRepository>(qualifier = null, parameters = null)
		)
}
