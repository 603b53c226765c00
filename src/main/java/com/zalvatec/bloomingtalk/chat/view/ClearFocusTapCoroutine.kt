/*
 * Turns a tap into a focus clear. It waits for one press and its release and clears focus only if
 * the pointer moved less than touch slop, so drags and scrolls keep focus.
 */
package com.zalvatec.bloomingtalk.chat.view

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

internal class ClearFocusTapCoroutine(
    private val focusManager: FocusManager,
) {
    suspend operator fun invoke(scope: AwaitPointerEventScope) {
        // The Initial pass with requireUnconsumed = false sees the press before child handlers,
        // even if they later consume it.
        val down = scope.awaitFirstDown(
            requireUnconsumed = false,
            pass = PointerEventPass.Initial,
        )
        // A null result means the gesture was cancelled, so focus is left as it is.
        val up = scope.waitForUpOrCancellation(
            pass = PointerEventPass.Initial,
        ) ?: return

        val movedDistance = (up.position - down.position).getDistance()
        // Example: with a 8 px touch slop, a release 5 px from the press clears focus; one 12 px
        // away does not.
        if (movedDistance < scope.viewConfiguration.touchSlop) {
            focusManager.clearFocus()
        }
    }
}
