package com.zalvatec.bloomingtalk.profile.view

// Default callback used by ProfileEditScreen: does nothing.
private object ProfileEditScreenNoOp : () -> Unit {
    /**
     * Returns Unit with no side effects, so callers can leave the callback out.
     */
    override fun invoke() = Unit
}
