package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.UserRepository
import ai.lordevia.blooming.domain.repository.UtilRepository
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both repositories are resolved unqualified, UserRepository first and then UtilRepository. Each
 * needs its own registered binding.
 */
internal object UpdateAliasUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateAliasUseCase> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): UpdateAliasUseCase =
		UpdateAliasUseCase(
			scope.get<UserRepository>(qualifier = null, parameters = null),
			scope.get<UtilRepository>(qualifier = null, parameters = null)
		)
}
