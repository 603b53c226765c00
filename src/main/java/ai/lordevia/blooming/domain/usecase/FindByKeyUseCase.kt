/*
 * Passes the key unchanged to RecommendationApi.getRecommendedItems and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.RecommendationApi

class FindByKeyUseCase(
    private val repository: RecommendationApi
) {
    suspend fun findByKey(key: String) = repository.getRecommendedItems(key)
}
