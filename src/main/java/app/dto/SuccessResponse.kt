/*
 * Reports whether a call succeeded, plus the optional collectbook_open flag and membership_id.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SuccessResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("collectbook_open") val collectBookOpen: Boolean?,
    @SerializedName("membership_id") val membershipId: Int?
)
