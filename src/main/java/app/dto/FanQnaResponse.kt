/*
 * Gson decodes the items array into FanQnaItem values, and the list is null when it is absent.
 */
package app.dto

import api.model.FanQnaItem
import com.google.gson.annotations.SerializedName

data class FanQnaResponse(
    @SerializedName("items") val items: List<FanQnaItem>?,
)
