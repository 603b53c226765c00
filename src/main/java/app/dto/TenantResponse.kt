/*
 * Wraps a TenantInfoResponse under the tenant key, so callers read tenant?.checkWhitelist.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class TenantResponse(
    @SerializedName("tenant") val tenant: TenantInfoResponse?
)
