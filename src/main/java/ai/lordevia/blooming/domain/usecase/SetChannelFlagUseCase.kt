/*
 * Forwards a followState flag, a schedule string and a channel id, in that order, to
 * ArtistApi.updateArtistFlag.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class SetChannelFlagUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(
        followState: Boolean, schedule: String, channelId: String
    ) = repository.updateArtistFlag(followState, schedule, channelId)
}
