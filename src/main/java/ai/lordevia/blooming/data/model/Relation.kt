/*
 * Gson fills the underscore-prefixed fields from JSON, and the overrides expose them through the
 * RelationModel interface.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.RelationModel

import com.google.gson.annotations.SerializedName

data class Relation(
    @SerializedName("id")
    val _id: Long,
    @SerializedName("level")
    val _level: Long,
    @SerializedName("point")
    val _point: Long
): RelationModel {
    /**
     * Each getter only returns its stored field.
     */
    override val id: Long get() = _id
    override val level: Long get() = _level
    override val point: Long get() = _point
}
