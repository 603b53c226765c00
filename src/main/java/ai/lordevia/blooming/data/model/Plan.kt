/*
 * Gson maps a plan object's id and name into this class.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String
)
