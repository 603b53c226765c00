/*
 * Gson reads the JSON key fancare into a list of FanCareItem entries.
 */
package app.dto

import api.model.FanCareItem
import com.google.gson.annotations.SerializedName

data class FanCareResponse(
    @SerializedName("fancare") val fanCareList: List<FanCareItem>,
)
