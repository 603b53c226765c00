/*
 * Helpers for event payloads: whole-number normalization and thermal-state labels.
 */
package com.zalvatec.bloomingtalk.fancall.event

/** Converts integral Double values to Long. */
fun Map<String, Any>.normalizeNumbers(): Map<String, Any> {
    // For example, 3.0 becomes 3L, 2.5 stays a Double, and non-Double values pass through
    // unchanged.
    return mapValues { (_, value) ->
        if (value is Double && value % 1.0 == 0.0) value.toLong() else value
    }
}

fun thermalStateLabel(state: Int): String {
    // Negative values map to nominal, and 2 and 3 both map to serious.
    return when {
        state <= 0 -> "nominal"
        state == 1 -> "fair"
        state <= 3 -> "serious"
        else -> "critical"
    }
}
