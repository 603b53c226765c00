/*
 * Holds a popup notice read by Gson, where notice_id maps to id and every field defaults to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class NoticePopupItem(
    @SerializedName("notice_id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("popup_content") val popupContent: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null
)
