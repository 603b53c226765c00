package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 통화 세션 업데이트 요청
 */
data class UpdateCallSessionRequest(
    @SerializedName("session_id")
    val sessionId: Long,
    @SerializedName("url")
    val url: String,
    @SerializedName("seconds")
    val duration: Double
)
