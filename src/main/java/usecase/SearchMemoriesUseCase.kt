/*
 * Returns queryEntries results for the query unchanged, with no extra filtering.
 */
package usecase

import api.LocalStore
import memory.MemorySearchResult

class SearchMemoriesUseCase(private val repository: LocalStore) {
    suspend fun execute(query: String): List<MemorySearchResult> =
        repository.queryEntries(query)
}
