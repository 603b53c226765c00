/*
 * Pairs a session id with arbitrary metadata; because the metadata is a JsonElement, Gson writes
 * that tree as it is.
 */
package app.request

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class CallSessionMetadataRequest(
    @SerializedName("session_id") val sessionId: Long,
    @SerializedName("metadata") val metadata: JsonElement,
)
