/*
 * Returns the result of MediaApi.getPolicies; it takes no arguments and adds no logic.
 */
package ai.lordevia.blooming.domain.usecase

import api.MediaApi

class GetPoliciesUseCase(private val repository: MediaApi) {
    suspend fun getPolicies() = repository.getPolicies()
}
