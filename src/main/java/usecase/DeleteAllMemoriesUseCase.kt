/*
 * Delegates to the store's clearCache, suspending until it returns.
 */
package usecase

import api.LocalStore

class DeleteAllMemoriesUseCase(private val repository: LocalStore) {
    suspend fun execute() {
        repository.clearCache()
    }
}
