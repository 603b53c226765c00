/*
 * Carries generated replies. Only replies can be read from outside, though the private fields
 * still count in equality.
 */
package api

import app.model.FanQaGeneratedReply

data class FanQaGeneratedRepliesResult(
    val replies: List<FanQaGeneratedReply>,
    private val artistAnswer: String,
    private val itemId: Long
)
