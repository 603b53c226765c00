/*
 * Serves as a Koin definition that builds the GeoIP repository around the GeoIpAPI client resolved
 * from the calling scope.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.repository.GeoIpRepositoryImpl
import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import ai.lordevia.blooming.domain.repository.GeoIpRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GeoIpRepositoryProvider : (Scope, ParametersHolder) -> GeoIpRepository {
    /**
     * Call-time parameters are unused.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GeoIpRepository =
        GeoIpRepositoryImpl(scope.get<GeoIpAPI>())
}
