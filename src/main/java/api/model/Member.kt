/*
 * Maps a member JSON object onto private nullable fields. Each field is exposed through a
 * read-only property of the same name without the underscore.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("chat_language")
    private val _chatLanguage: String? = null,
    @SerializedName("hash_id")
    private val _hashId: String? = null,
    @SerializedName("id")
    private val _id: Long? = null,
    @SerializedName("name")
    private val _name: String? = null,
    @SerializedName("profile_image")
    private val _profileImage: String? = null,
    @SerializedName("use_voice")
    private val _useVoice: Boolean? = null,
) {
    val chatLanguage: String?
        get() = _chatLanguage

    val hashId: String?
        get() = _hashId

    val id: Long?
        get() = _id

    val name: String?
        get() = _name

    val profileImage: String?
        get() = _profileImage

    val useVoice: Boolean?
        get() = _useVoice
}
