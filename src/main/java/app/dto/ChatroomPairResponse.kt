/*
 * Gson-mapped pair of a normal and a secret chat room, either of which may be missing.
 */
package app.dto

import app.model.ChatroomPair
import com.google.gson.annotations.SerializedName

data class ChatroomPairResponse(
    @SerializedName("normal")
    private var normal : ChatroomPairItemResponse? = null,

    @SerializedName("secret")
    private var secret : ChatroomPairItemResponse? = null,
) {
    fun toDomain(): ChatroomPair {
        // A missing side stays null in ChatroomPair rather than becoming an empty item.
        return ChatroomPair(
            normal = normal?.toDomain(),
            secret = secret?.toDomain()
        )
    }
}
