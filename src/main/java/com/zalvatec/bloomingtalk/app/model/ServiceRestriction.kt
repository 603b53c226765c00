package com.zalvatec.bloomingtalk.app.model

import org.json.JSONException
import org.json.JSONObject

/**
 * A restriction the server put on the account, from the body of a 451 response: why, and since
 * when the penalty runs (shown on the restriction screen).
 */
data class ServiceRestriction(
    val reason: String?,
    val penaltyStartedAt: String?,
)

/** Reads a 451 body; null when it is not a JSON object. Absent fields stay null. */
fun parseServiceRestriction(raw: String): ServiceRestriction? =
    try {
        val json = JSONObject(raw)
        ServiceRestriction(
            reason = json.optString("reason").takeIf { json.has("reason") && !json.isNull("reason") },
            penaltyStartedAt = json.optString("penalty_started_at")
                .takeIf { json.has("penalty_started_at") && !json.isNull("penalty_started_at") },
        )
    } catch (e: JSONException) {
        null
    }
