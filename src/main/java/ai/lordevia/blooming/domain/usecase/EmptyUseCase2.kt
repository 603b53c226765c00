/*
 * Keeps an ArtistApi reference without exposing any operation that uses it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class EmptyUseCase2(private val repository: ArtistApi) {
}
