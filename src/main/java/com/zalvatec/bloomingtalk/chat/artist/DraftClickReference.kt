/*
 * Callable that sends a clicked draft string as a text message through the activity.
 */
package com.zalvatec.bloomingtalk.chat.artist

class DraftClickReference(
    private val r: ArtistChatActivity,
) : (String) -> Unit {
    fun handleDraftClick(p0: String) {
        r.sendTextMessage(p0)
    }

    override fun invoke(p0: String) {
        handleDraftClick(p0)
    }
}
