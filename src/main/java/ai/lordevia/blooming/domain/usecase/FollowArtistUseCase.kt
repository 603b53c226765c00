package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.model.ArtistGreeting

class FollowArtistUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(artistId: Long, greetings: List<ArtistGreeting>) =
        repository.followArtists(artistId, greetings)
}
