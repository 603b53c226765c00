/*
 * Gson fills the fields, with profile_image landing in _image, and the overrides expose them as
 * UserModel.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.UserModel

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    val _id: Long,

    @SerializedName("name")
    val _name: String,

    @SerializedName("profile_image")
    val _image: String? = null,
): UserModel {
    override val id: Long get() = _id

    override val name: String get() = _name

    /**
     * Nullable, so a missing profile_image leaves the image null.
     */
    override val image: String? get() = _image
}
