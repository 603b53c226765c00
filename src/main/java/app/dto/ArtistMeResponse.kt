/*
 * Gson reads a JSON object with a "user" key into ArtistMeResponse, and its nested User holds the
 * artist's id, name, profile text and profile image.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * API 응답 모델
 */
data class ArtistMeResponse(
    @SerializedName("user")
    val user: User? = null
) {
    /**
     * Every field defaults to null, so missing keys stay null. bio_text stays a raw JsonElement,
     * so callers must check its JSON kind before reading it.
     */
    data class User(
        @SerializedName("id")
        val id: Long? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("profile_text")
        val profileText: String? = null,

        @SerializedName("profile_image")
        val profileImage: String? = null,

        // 임의의 JSON 값으로 받음
        @SerializedName("bio_text")
        val bioText: JsonElement? = null
    )
}
