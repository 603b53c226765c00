/*
 * Forwards a key and user id to LocalStore.removeEntryForUser and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.LocalStore

class DeleteCachedMemoryUseCase(private val repository: LocalStore) {
    suspend operator fun invoke(key: String, userId: Long) = repository.removeEntryForUser(key, userId)
}
