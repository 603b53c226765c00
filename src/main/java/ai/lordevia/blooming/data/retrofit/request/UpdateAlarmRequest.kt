package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 알람 시간 변경 요청
 */
data class UpdateAlarmRequest(
    @SerializedName("time_info")
    val timeInfo: TimeInfo
)
