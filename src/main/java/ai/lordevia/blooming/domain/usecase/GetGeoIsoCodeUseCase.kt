/*
 * Delegates to GeoIpRepository.getGeoIpIsoCode with no arguments and returns its flow of
 * ApiState-wrapped string results without change.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.GeoIpRepository
import kotlinx.coroutines.flow.Flow

class GetGeoIsoCodeUseCase(val repository: GeoIpRepository) {
    suspend operator fun invoke() : Flow<ApiState<String>> {
        return repository.getGeoIpIsoCode()
    }
}
