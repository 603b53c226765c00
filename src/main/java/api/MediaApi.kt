package api

import kotlinx.coroutines.flow.Flow as f_2
import kotlin.Pair as q_2
import app.model.PolicyVersion
import app.model.VersionCheckModel
import app.result.ApiResponse
import java.io.File

/**
 * getMediaUrl and getMediaDetails take identical parameters and differ in the model they return.
 */
interface MediaApi {
    suspend fun getPolicies(): f_2<ApiResponse<List<PolicyVersion>>>
    suspend fun getMediaUrl(contentId: String, userType: String, createdAt: Boolean): f_2<ApiResponse<String>>
    suspend fun getMediaDetails(contentId: String, userType: String, createdAt: Boolean): f_2<ApiResponse<VersionCheckModel>>
    /**
     * uploadMedia takes a local File in place of the content id.
     */
    suspend fun uploadMedia(image: File, userType: String, createdAt: Boolean): f_2<ApiResponse<String>>
    suspend fun updateMediaList(contentModels: List<q_2<Long, String>>): f_2<ApiResponse<List<q_2<Long, String>>>>
    suspend fun checkMediaAccess(contentId: String, userType: String): f_2<ApiResponse<Boolean>>

    suspend fun getAppleMusicToken(): f_2<ApiResponse<String?>>

    suspend fun translateText(request: String): f_2<ApiResponse<String?>>
}
