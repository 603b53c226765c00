/*
 * Returns ArtistApi.getUserProfile directly; the call takes no user id.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class GetUserProfileUseCase2(private val repository: ArtistApi) {
     suspend fun getUserProfile() = repository.getUserProfile()
}
