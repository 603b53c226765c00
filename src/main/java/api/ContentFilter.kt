/*
 * Suspend check of content text against a list of required items, returned as Result<Boolean>.
 */
package api

interface ContentFilter {
    suspend fun checkContentAllowed(content: String, mustIncludeItems: List<String>): Result<Boolean>
}
