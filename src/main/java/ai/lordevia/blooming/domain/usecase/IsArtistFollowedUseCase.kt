/*
 * Forwards the artist id to RewardService.claimReward and returns that call's result.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardService

class IsArtistFollowedUseCase(private val repository: RewardService) {
    suspend fun isArtistFollowed(artistId: Long)=repository.claimReward(artistId)
}
