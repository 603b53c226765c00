/*
 * Describes one policy version; effectiveAt stays a raw string, and every field is null when its
 * key is absent.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PolicyVersionResponse(
    @SerializedName("policy_version_id") val policyVersionId: Long?,
    @SerializedName("type") val type: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("effective_at") val effectiveAt: String?,
    @SerializedName("url") val url: String?,
)
