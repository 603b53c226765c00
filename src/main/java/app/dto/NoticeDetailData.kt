/*
 * Gson-mapped notice detail; the JSON key notice_id maps to id, and the scheduled time stays a raw
 * string.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class NoticeDetailData(
    @SerializedName("notice_id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null,
    @SerializedName("body_content") val bodyContent: String? = null
)
