package com.zalvatec.bloomingtalk.chat.view

internal object NoOpAction: () -> Unit {

    /**
     * A single shared instance for callers that need a () -> Unit doing nothing.
     */
    override fun invoke() = Unit
}
