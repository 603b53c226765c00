/*
 * Supplies Koin with an artist repository built from the artist API that the calling scope
 * resolves.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.ArtistRepositoryImpl
import ai.lordevia.blooming.data.retrofit.ArtistAPI
import ai.lordevia.blooming.domain.repository.ArtistRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ArtistRepositoryDefinition : (Scope, ParametersHolder) -> ArtistRepository {
    /**
     * Koin throws at this point if no ArtistAPI definition is reachable from the scope. Parameters
     * are ignored.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ArtistRepository =
        ArtistRepositoryImpl(scope.get<ArtistAPI>())
}
