/*
 * Holds a user's id, name and profile image from JSON. The image getter reads the profile_image
 * key, and every field may be null.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id") private val _id: Long? = null,
    @SerializedName("name") private val _name: String? = null,
    @SerializedName("profile_image") private val _image: String? = null
) {
    val id get() = _id
    val name get() = _name
    val image get() = _image
}
