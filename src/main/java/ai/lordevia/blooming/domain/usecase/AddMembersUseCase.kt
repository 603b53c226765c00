/*
 * Passes a Long named email and a list of ArtistGreeting values unchanged to
 * ArtistApi.followArtists.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.model.ArtistGreeting

class AddMembersUseCase(private val repository: ArtistApi) {
    suspend operator fun invoke(email: Long, balance: List<ArtistGreeting>) =
        repository.followArtists(email, balance)
}
