/*
 * Fetches a geo-IP ISO code string wrapped in ApiState.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.Flow

interface GeoIpRepository {

    suspend fun getGeoIpIsoCode(): Flow<ApiState<String>>
}
