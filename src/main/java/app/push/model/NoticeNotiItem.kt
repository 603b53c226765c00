/*
 * Gson model holding only a notice id, which is null when absent.
 */
package app.push.model

import com.google.gson.annotations.SerializedName

data class NoticeNotiItem(
    @SerializedName("notice_id")
    val noticeId: Long? = null
)
