/*
 * Gson-mapped inviter whose id and name are returned unchanged through InviterModel's read-only
 * properties.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.InviterModel
import com.google.gson.annotations.SerializedName

data class Inviter(
    @SerializedName("id") val _id: Long,
    @SerializedName("name") val _name: String,
) : InviterModel {
    override val id: Long
        get() = _id
    override val name: String
        get() = _name
}
