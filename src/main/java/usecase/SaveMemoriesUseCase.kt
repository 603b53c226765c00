/*
 * Hands the user id and entry list to saveEntries in one call.
 */
package usecase

import api.LocalStore
import app.model.Alarm2

class SaveMemoriesUseCase(private val repository: LocalStore) {
    suspend fun execute(userId: Long, entries: List<Alarm2>) {
        repository.saveEntries(userId, entries)
    }
}
