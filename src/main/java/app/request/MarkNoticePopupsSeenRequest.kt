/*
 * Gson request body listing the notice ids under notice_ids.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class MarkNoticePopupsSeenRequest(
    @SerializedName("notice_ids") val noticeIds: List<Long>
)
