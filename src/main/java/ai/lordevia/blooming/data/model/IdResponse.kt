/*
 * Gson target for a response whose only field is a numeric id.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class IdResponse(
    @SerializedName("id") val id: Long,
)
