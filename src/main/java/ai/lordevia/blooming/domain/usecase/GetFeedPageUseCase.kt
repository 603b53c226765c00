/*
 * Requests a page of the moment feed through MomentService.getMomentFeed. By default it asks for
 * ten items, with no last moment id and no geohash.
 */
package ai.lordevia.blooming.domain.usecase

import api.MomentService

class GetFeedPageUseCase(private val repository: MomentService) {
    suspend fun getFeedPage(
        limit: Int = 10,
        lastMomentId: Long? = null,
        geohash: String? = null
    ) = repository.getMomentFeed(limit, lastMomentId, geohash)
}
