/*
 * Gson request body sending one moment id under moment_id.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class FanMomentReportRequest(
    @SerializedName("moment_id") val momentId: Long,
)
