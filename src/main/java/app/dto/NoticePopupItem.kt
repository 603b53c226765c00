package app.dto

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so absent keys leave nulls to handle.
 */
data class NoticePopupItem(
    @SerializedName("notice_id") val _id: Long? = null,
    @SerializedName("title") val _title: String? = null,
    @SerializedName("popup_content") val _popupContent: String? = null,
    @SerializedName("scheduled_at") val _scheduledAt: String? = null
)
