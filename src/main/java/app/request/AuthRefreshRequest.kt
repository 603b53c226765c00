/*
 * Holds the token plus the device's timezone and UUID and an optional language and version, all
 * written by Gson under snake_case keys.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class AuthRefreshRequest(
    @SerializedName("token") val token: String,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("device_uuid") val deviceUuid: String,
    @SerializedName("language") val language: String?,
    @SerializedName("version") val version: String?,
)
