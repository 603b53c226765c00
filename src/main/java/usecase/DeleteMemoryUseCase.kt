/*
 * Removes one store entry by key through removeEntry, suspending until done.
 */
package usecase

import api.LocalStore

class DeleteMemoryUseCase(private val repository: LocalStore) {
    suspend fun execute(key: String) {
        repository.removeEntry(key)
    }
}
