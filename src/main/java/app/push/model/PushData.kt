/*
 * Plain data class gathering a notification's display text, channel and sound details, and
 * optional ids of related content.
 */
package app.push.model

data class PushData(
    val type : Int,
    val title : String,
    val contentText : String,
    private val channelId : String,
    val channelName : String,
    val soundFileName : String,
    val collectbookId : Int?,
    val artistId : Int?,
    val momentId : Int?,
    val momentCommentId : Int?,
    val noticeId : Int?
)
