/*
 * Passes a version string and tenant to the utility repository's checkVersion and returns an
 * ApiState flow of UpdateType rather than Boolean.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.UpdateType
import ai.lordevia.blooming.domain.repository.UtilRepository

import kotlinx.coroutines.flow.Flow

class CheckVersionUseCase(val repository: UtilRepository) {
    suspend operator fun invoke(
        version: String,
        tenant: String
    ): Flow<ApiState<UpdateType>> = repository.checkVersion(version, tenant)
}
