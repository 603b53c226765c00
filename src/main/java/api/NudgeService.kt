/*
 * Nudge calls returning Flows of ApiResponse; fetchNudgeInfo accepts a null id, and submitNudge
 * sends an id with a list of String pairs.
 */
package api

import app.model.GenerateBulkDmResult
import app.model.NudgeStatus
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface NudgeService {
    suspend fun getNudgeStatus(): Flow<ApiResponse<NudgeStatus>>
    suspend fun fetchNudgeInfo(id: String?): Flow<ApiResponse<GenerateBulkDmResult>>
    suspend fun submitNudge(id: String, ids: List<Pair<String, String>>): Flow<ApiResponse<Boolean>>
}
