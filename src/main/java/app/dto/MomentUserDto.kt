/*
 * Carries a user's id, name and profile image from JSON; every field may be null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentUserDto(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("profile_image")
    val profileImage: String? = null
)
