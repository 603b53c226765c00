/*
 * Gson wrapper for one moment under the moment key; null when absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MomentDetailData(
    @SerializedName("moment") val moment: MomentDto? = null,
)
