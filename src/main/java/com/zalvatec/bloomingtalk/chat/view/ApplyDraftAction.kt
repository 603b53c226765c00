/*
 * Callback with no arguments that applies its stored draft text to the chat fragment when invoked.
 */
package com.zalvatec.bloomingtalk.chat.view

class ApplyDraftAction(
    private val chatFragment: ChatFragment,
    private val draftItem: String
) : Function0<Unit> {
    override fun invoke() {
        chatFragment.applyDraft(draftItem)
    }
}
