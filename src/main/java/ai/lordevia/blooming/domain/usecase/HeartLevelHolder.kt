/*
 * Holds an ArtistApi given at construction and defines no members.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi

class HeartLevelHolder(
    private val repository: ArtistApi
) {

}
