/*
 * Forwards key and user id to the store's removeEntryForUser and returns nothing.
 */
package usecase

import api.LocalStore

class UpdateMemoryMetaUseCase(private val repository: LocalStore) {
    suspend fun execute(key: String, userId: Long) {
        repository.removeEntryForUser(key, userId)
    }
}
