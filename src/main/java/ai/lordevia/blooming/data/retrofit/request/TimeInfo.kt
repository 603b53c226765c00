package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

/**
 * 특정 날짜/요일에 알람이 동작하는 구조
 */
data class TimeInfo(
    @SerializedName("timestamp")
    val timestamp: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("repeat_days")
    val repeatDays: List<Int>
)
