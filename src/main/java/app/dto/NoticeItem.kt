/*
 * Gson-mapped notice list entry with the same keys as NoticeDetailData minus the body content.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class NoticeItem(
    @SerializedName("notice_id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null
)
