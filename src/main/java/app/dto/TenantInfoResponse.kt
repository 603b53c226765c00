/*
 * Carries the tenant's check_whitelist flag, which may be null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TenantInfoResponse(
    @SerializedName("check_whitelist") val checkWhitelist: Boolean?
)
