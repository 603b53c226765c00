/*
 * Holds a member record that Gson reads from JSON, with each field bound to its key by
 * @SerializedName. It exposes the record through MemberModel.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.MemberModel
import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("chat_language") val _chatLanguage: String,
    @SerializedName("hash_id") val _hashId: String,
    @SerializedName("id") val _id: Long,
    @SerializedName("name") val _name: String,
    @SerializedName("profile_image") val _profileImage: String,
    @SerializedName("use_voice") val _useVoice: Boolean
) : MemberModel {
    /**
     * Each override returns its underscore-prefixed constructor value unchanged, so MemberModel
     * callers see exactly the parsed data.
     */
    override val chatLanguage: String
        get() = _chatLanguage
    override val hashId: String
        get() = _hashId
    override val id: Long
        get() = _id
    override val name: String
        get() = _name
    override val profileImage: String
        get() = _profileImage
    override val useVoice: Boolean
        get() = _useVoice
}
