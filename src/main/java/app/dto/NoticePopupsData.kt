/*
 * Wraps popup notices in a list that is declared non-null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class NoticePopupsData(
    @SerializedName("popups") val popups: List<NoticePopupItem>
)
