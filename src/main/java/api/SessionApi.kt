package api

import kotlinx.coroutines.flow.Flow

interface SessionApi {
    /**
     * The credentials pair is nullable inside Flow, so callers must handle its absence.
     */
    suspend fun loadUserCredentials(userId: String, password: String): Flow<Pair<Int, String?>>
    fun saveToken(token: String)
    fun clearSession(token: String)
    suspend fun verifyPassword(email: String, code: String): Flow<Boolean>
    suspend fun refreshToken(token: String): Flow<String?>
    fun removeToken(token: String)
}
