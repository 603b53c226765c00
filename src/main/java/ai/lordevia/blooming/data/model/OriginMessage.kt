/*
 * Gson-mapped message that implements OriginMessageModel directly with its fields; isDeleted is a
 * var, so an instance can be marked deleted after parsing.
 */
package ai.lordevia.blooming.data.model

import ai.lordevia.blooming.domain.model.OriginMessageModel
import com.google.gson.annotations.SerializedName

data class OriginMessage(
    @SerializedName("id") override val id: Long,
    @SerializedName("text") override val text: String,
    @SerializedName("timestamp") override val timestamp: Long,
    @SerializedName("is_deleted") override var isDeleted: Boolean,
) : OriginMessageModel
