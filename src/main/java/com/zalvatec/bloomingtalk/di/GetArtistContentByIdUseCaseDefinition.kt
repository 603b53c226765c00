/*
 * Supplies Koin with a GetArtistContentByIdUseCase that receives the scope's ArtistRepository
 * binding.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.domain.repository.ArtistRepository
import ai.lordevia.blooming.domain.usecase.GetArtistContentByIdUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetArtistContentByIdUseCaseDefinition : Function2<Scope, ParametersHolder, GetArtistContentByIdUseCase> {
	/**
	 * The lookup passes no qualifier or parameters, so a missing default ArtistRepository binding
	 * makes Koin's get throw.
	 */
	override fun invoke(
		scope: Scope,
		parameters: ParametersHolder
	): GetArtistContentByIdUseCase =
		GetArtistContentByIdUseCase(
			scope.get<ArtistRepository>(qualifier = null, parameters = null)
		)
}
