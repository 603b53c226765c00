/*
 * Gson model pairing a collect book id with its artist id. Equality and hashing use both ids, so
 * two parsed copies with the same ids count as equal.
 */
package app.push.model

import com.google.gson.annotations.SerializedName

class CollectBookData{

    /**
     * Both ids start at 0, so a payload missing either key still parses and leaves 0 rather than
     * failing.
     */
    @SerializedName("id")
    val id: Long = 0

    @SerializedName("artist_id")
    val artistId: Long = 0


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CollectBookData

        if (id != other.id) return false
        if (artistId != other.artistId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + artistId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CollectBookData(id=$id, artistId=$artistId)"
    }


}
