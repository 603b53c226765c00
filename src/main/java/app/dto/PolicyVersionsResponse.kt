/*
 * Wraps the policies array of PolicyVersionResponse entries, which is null when the key is
 * missing.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PolicyVersionsResponse(
    @SerializedName("policies") val policies: List<PolicyVersionResponse>?,
)
