/*
 * Returns the store's getAllEntries map unchanged, keyed by Long with Alarm2 lists.
 */
package usecase

import api.LocalStore
import app.model.Alarm2

class GetGroupedMemoriesUseCase(private val repository: LocalStore) {
    suspend fun execute(): Map<Long, List<Alarm2>> {
        return repository.getAllEntries()
    }
}
