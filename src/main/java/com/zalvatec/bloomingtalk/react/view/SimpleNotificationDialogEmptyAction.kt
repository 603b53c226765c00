/*
 * A shared function object that does nothing, for no-op callbacks.
 */
package com.zalvatec.bloomingtalk.react.view

internal object SimpleNotificationDialogEmptyAction : () -> Unit {
    override fun invoke() {}
}
