/*
 * Passes key, value and user id straight to the store's saveEntry.
 */
package usecase

import api.LocalStore

class EditMemoryUseCase(private val repository: LocalStore) {
    suspend fun execute(key: String, value: String, userId: Long) {
        repository.saveEntry(key, value, userId)
    }
}
