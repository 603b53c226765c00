/*
 * Models a JSON reply listing past history entries, each a media or text item with optional size,
 * channel name and timing, plus an optional total count.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * With no arguments, historyContents starts as an empty list and totalSize as null.
 */
data class HistoryContentsResponse(
    @SerializedName("history_contents") val historyContents: List<HistoryContent> = emptyList(),
    @SerializedName("total_size")        val totalSize: Int? = null
) {
    /**
     * Only id is non-null; every other field may be null and needs checking.
     */
    data class HistoryContent(
        @SerializedName("id")           val id: Long,
        @SerializedName("media_type")   val mediaType: String?,
        @SerializedName("url")          val url: String?,
        @SerializedName("thumbnail")    val thumbnail: String?,
        @SerializedName("duration")     val duration: String?,
        @SerializedName("size")         val size: Size?,
        @SerializedName("text")         val text: String?,
        @SerializedName("gift")         val gift: Boolean?,
        @SerializedName("sent_at")      val sentAt: String?,
        @SerializedName("history_id")   val historyId: Long?,
        @SerializedName("history_time") val historyTime: Long?,
        @SerializedName("channel_name") val channelName: String?
    )

    data class Size(
        @SerializedName("width")  val width: Int? = null,
        @SerializedName("height") val height: Int? = null
    )
}
