/*
 * Gson maps a JSON reply's success flag plus optional collectbook_open and membership_id fields,
 * which are nullable.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("collectbook_open") val collectBookOpen: Boolean? = null,
    @SerializedName("membership_id") val membershipId: Int? = null

)
