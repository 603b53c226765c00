/*
 * Carries nullable exists and available flags from a JSON reply.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class InviteCodeResponse(
    @SerializedName("exists") val exists: Boolean?,
    @SerializedName("available") val available: Boolean?
)
