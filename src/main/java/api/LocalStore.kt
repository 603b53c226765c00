/*
 * Suspend storage split two ways: Alarm2 lists grouped by Long id, and string entries saved under
 * a key with a Long id, plus text queries yielding MemorySearchResult lists.
 */
package api

import memory.MemorySearchResult
import app.model.Alarm2

interface LocalStore {
    suspend fun getAllEntries(): Map<Long, List<Alarm2>>
    suspend fun clearCache(): Unit
    suspend fun saveEntries(id: Long, res: List<Alarm2>): Unit
    suspend fun queryEntries(query: String): List<MemorySearchResult>
    suspend fun saveEntry(key: String, str: String, id: Long): Unit
    suspend fun removeEntry(key: String): Unit
    suspend fun removeEntryForUser(key: String, id: Long): Unit
}
