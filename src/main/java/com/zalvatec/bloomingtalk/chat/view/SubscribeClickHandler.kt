package com.zalvatec.bloomingtalk.chat.view

class SubscribeClickHandler(
    private val activity: ChatActivity,
) : (Int) -> Unit {
    /**
     * Forwards the clicked id unchanged to handleMenuAction; nothing is checked here.
     */
    override fun invoke(id: Int) = activity.handleMenuAction(id)
}
