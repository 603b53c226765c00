/*
 * Gson model for a collect-book push payload: a type code, an optional title, the body, the
 * sender, the channel name and the nested CollectBookData. equals and hashCode cover all six
 * fields in the same order, and the nested data is compared through its own id-based equals. Two
 * items are therefore equal only when every field matches, and equal items always hash alike.
 */
package app.push.model

import ai.lordevia.blooming.data.model.Sender
import com.google.gson.annotations.SerializedName

class CollectBookItem{

    @SerializedName("type")           private val type : Int = 0
    @SerializedName("title")          private val title : String? = null
    @SerializedName("body")           val body : String = ""
    @SerializedName("sender")         private val sender : Sender? = null
    @SerializedName("channel_name")   private val channelName : String = ""
    /**
     * Starts as an empty CollectBookData with both ids 0, so readers get a non-null object when
     * the key is absent.
     */
    @SerializedName("collectbook")    val collectBookData : CollectBookData = CollectBookData()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CollectBookItem

        if (type != other.type) return false
        if (title != other.title) return false
        if (body != other.body) return false
        if (sender != other.sender) return false
        if (channelName != other.channelName) return false
        if (collectBookData != other.collectBookData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A null title or sender adds 0 to the hash, matching the null-tolerant comparisons in
        // equals.
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + body.hashCode()
        result = 31 * result + (sender?.hashCode() ?: 0)
        result = 31 * result + channelName.hashCode()
        result = 31 * result + collectBookData.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollectBookItem(type=$type, title=$title, body=$body, sender=$sender, channelName=$channelName, collectBookData=$collectBookData)"
    }


}
