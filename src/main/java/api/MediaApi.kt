/*
 * Declares calls for policy versions, media URLs, details and uploads, batch list updates, access
 * checks, a music token and text translation. Most calls take a content id with a userType String
 * and a createdAt Boolean.
 */
package api

import kotlinx.coroutines.flow.Flow
import app.model.PolicyVersion
import app.model.VersionCheckModel
import app.result.ApiResponse
import java.io.File

interface MediaApi {
    suspend fun getPolicies(): Flow<ApiResponse<List<PolicyVersion>>>
    /**
     * getMediaUrl and getMediaDetails take identical arguments: one returns a URL String, the
     * other a VersionCheckModel.
     */
    suspend fun getMediaUrl(contentId: String, userType: String, createdAt: Boolean): Flow<ApiResponse<String>>
    suspend fun getMediaDetails(contentId: String, userType: String, createdAt: Boolean): Flow<ApiResponse<VersionCheckModel>>
    suspend fun uploadMedia(image: File, userType: String, createdAt: Boolean): Flow<ApiResponse<String>>
    /**
     * Sends pairs of Long and String and gets back a list of the same shape.
     */
    suspend fun updateMediaList(contentModels: List<Pair<Long, String>>): Flow<ApiResponse<List<Pair<Long, String>>>>
    suspend fun checkMediaAccess(contentId: String, userType: String): Flow<ApiResponse<Boolean>>

    /**
     * The token may be null even on success.
     */
    suspend fun getAppleMusicToken(): Flow<ApiResponse<String?>>

    suspend fun translateText(request: String): Flow<ApiResponse<String?>>
}
