/*
 * ICE server entry with credentials; urls is kept raw as a JsonElement for the reader.
 */
package app.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class PersoIceServerResponse(
    @SerializedName("urls") val urls: JsonElement?,
    @SerializedName("username") val username: String?,
    @SerializedName("credential") val credential: String?,
)
