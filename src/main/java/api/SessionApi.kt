package api

import kotlinx.coroutines.flow.Flow as f_2
import kotlin.Pair as q_2

interface SessionApi {
    /**
     * The credentials pair is nullable inside f_2, so callers must handle its absence.
     */
    suspend fun loadUserCredentials(userId: String, password: String): f_2<q_2<Int, String?>>
    fun saveToken(token: String)
    fun clearSession(token: String)
    suspend fun verifyPassword(email: String, code: String): f_2<Boolean>
    suspend fun refreshToken(token: String): f_2<String?>
    fun removeToken(token: String)
}
