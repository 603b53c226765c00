/*
 * Holds nullable id, level and point values from JSON. Each is readable only through a getter over
 * its private field.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Relation(
    @SerializedName("id") private val _id: Long? = null,
    @SerializedName("level") private val _level: Long? = null,
    @SerializedName("point") private val _point: Long? = null,
) {
    val id get() = _id
    val level get() = _level
    val point get() = _point
}
