/*
 * Function object that clears the activity's heart celebration by setting it to null.
 */
package com.zalvatec.bloomingtalk.chat.view

class DismissHeartFunction(
    private val activity: ChatActivity,
) : () -> Unit {
    override fun invoke() { activity.heartCelebration = null }
}
