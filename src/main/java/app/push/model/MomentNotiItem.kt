/*
 * Gson model for a moment push notification, carrying a type code, title, body text, sender, the
 * moment id and an optional comment id. equals and hashCode walk the same six fields in the same
 * order, so equal items always produce equal hashes in sets and maps.
 */
package app.push.model

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

class MomentNotiItem {

    @SerializedName("type")                 private val type : Int = 0
    @SerializedName("title")                val title : String = ""
    /**
     * The JSON key body is stored as content, which is private and read here only by equals,
     * hashCode and toString.
     */
    @SerializedName("body")                 private val content : String = ""
    @SerializedName("sender")               val sender : Sender? = null
    @SerializedName("moment_id")            val momentId : Int = 0
    /**
     * Nullable, unlike momentId, which defaults to 0; hashCode maps a null here to 0.
     */
    @SerializedName("moment_comment_id")    val momentCommentId : Int? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MomentNotiItem

        if (type != other.type) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (sender != other.sender) return false
        if (momentId != other.momentId) return false
        if (momentCommentId != other.momentCommentId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + momentId.hashCode()
        result = 31 * result + (momentCommentId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MomentNotiItem(type=$type, title=$title, content=$content, sender=$sender, momentId=$momentId, momentCommentId=$momentCommentId)"
    }


}
