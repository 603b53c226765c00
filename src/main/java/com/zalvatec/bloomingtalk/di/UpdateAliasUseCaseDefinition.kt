package com.zalvatec.bloomingtalk.di

import api.ArtistApi
import api.MediaApi
import ai.lordevia.blooming.domain.usecase.UpdateAliasUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Both repositories are resolved unqualified, ArtistApi first and then MediaApi. Each
 * needs its own registered binding.
 */
internal object UpdateAliasUseCaseDefinition : Function2<Scope, ParametersHolder, UpdateAliasUseCase> {
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): UpdateAliasUseCase =
		UpdateAliasUseCase(
			scope.get<ArtistApi>(qualifier = null, parameters = null),
			scope.get<MediaApi>(qualifier = null, parameters = null)
		)
}
