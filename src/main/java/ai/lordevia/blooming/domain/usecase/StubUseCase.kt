/*
 * Holds a MusicSearchService reference privately, with no members beyond the constructor property.
 */
package ai.lordevia.blooming.domain.usecase

import api.MusicSearchService

class StubUseCase(private val repository: MusicSearchService)
