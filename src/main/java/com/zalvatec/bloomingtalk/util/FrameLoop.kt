package com.zalvatec.bloomingtalk.util

import android.view.Choreographer
import android.view.View

/**
 * Runs [onFrame] on every frame while this view is attached: the callback re-posts itself,
 * detaching removes it and reattaching starts it again.
 */
fun View.runEveryFrameWhileAttached(onFrame: () -> Unit) {
    val callback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            onFrame()
            if (isAttachedToWindow) Choreographer.getInstance().postFrameCallback(this)
        }
    }
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            Choreographer.getInstance().removeFrameCallback(callback)
            Choreographer.getInstance().postFrameCallback(callback)
        }

        override fun onViewDetachedFromWindow(v: View) {
            Choreographer.getInstance().removeFrameCallback(callback)
        }
    })
    Choreographer.getInstance().postFrameCallback(callback)
}
