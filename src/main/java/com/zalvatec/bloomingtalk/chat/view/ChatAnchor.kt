/*
 * Turns a view's current screen position and size into plain integers.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.view.View

data class ChatAnchor(
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
) {
    companion object {
        fun fromView(view: View): ChatAnchor {
            val location = IntArray(2)
            // Fills location with screen-absolute x then y in pixels, not coordinates within the
            // parent.
            view.getLocationOnScreen(location)
            return ChatAnchor(location[0], location[1], view.width, view.height)
        }
    }
}
