package plan

import com.google.gson.annotations.SerializedName

/**
 * Body of the Spotify "me" call: the account id and its product ("premium", "free", ...).
 */
data class PlanDto(
    @SerializedName("id") val name: String? = null,
    @SerializedName("product") val type: String? = null,
)
