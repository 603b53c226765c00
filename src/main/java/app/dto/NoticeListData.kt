/*
 * Holds one list of notices alongside lastId and lastScheduledAt, all of them nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class NoticeListData(
    @SerializedName("notices") val notices: List<NoticeItem>?,
    @SerializedName("last_id") val lastId: Long?,
    @SerializedName("last_scheduled_at") val lastScheduledAt: String?
)
