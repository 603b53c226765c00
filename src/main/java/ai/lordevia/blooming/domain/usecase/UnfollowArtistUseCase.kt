package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class UnfollowArtistUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(artistId: String) = repository.unfollowArtist(artistId)
}
