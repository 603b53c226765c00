/*
 * Holds an inviter's id and name from JSON, each null when absent and exposed read-only.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Inviter(
    @SerializedName("id")
    private val _id: Long? = null,
    @SerializedName("name")
    private val _name: String? = null,
) {
    val id: Long?
        get() = _id

    val name: String?
        get() = _name
}
