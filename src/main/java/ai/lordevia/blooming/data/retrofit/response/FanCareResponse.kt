/*
 * Gson reads the JSON key "fancare" into fanCareList, whose Kotlin name differs from it.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.FanCareItem
import com.google.gson.annotations.SerializedName

data class FanCareResponse(
    @SerializedName("fancare")
    val fanCareList: List<FanCareItem>
)
