/*
 * Session reply giving its id, base URL and the ICE servers described by PersoIceServerResponse.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class PersoSessionResponse(
    @SerializedName("session_id") val sessionId: String?,
    @SerializedName("ice_servers") val iceServers: List<PersoIceServerResponse>?,
    @SerializedName("base_url") val baseUrl: String?,
)
