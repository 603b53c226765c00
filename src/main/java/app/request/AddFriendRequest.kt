/*
 * Request body that Gson fills from the "user_id" list. Equality, hash and text form all come from
 * that one list.
 */
package app.request

import com.google.gson.annotations.SerializedName

class AddFriendRequest {
    // Filled in by Gson during deserialization
    @SerializedName("user_id")
    private lateinit var userId: List<Long>

    /**
     * userId is lateinit, so it must be set before this is called or the read throws.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AddFriendRequest) return false
        return userId == other.userId
    }

    override fun hashCode(): Int = userId.hashCode()

    override fun toString(): String = "AddFriendRequest(userId=$userId)"
}
