package com.zalvatec.bloomingtalk.util

import android.view.Choreographer
import android.view.View
import java.util.Collections
import java.util.WeakHashMap

/** The views that already run a loop; weak, so a dropped view leaves the set. */
private val loopingViews: MutableSet<View> = Collections.newSetFromMap(WeakHashMap())

/**
 * Runs [onFrame] on every frame while this view is attached: the callback re-posts itself,
 * detaching removes it and reattaching starts it again. A view runs one loop: a later call for
 * the same view does nothing.
 */
fun View.runEveryFrameWhileAttached(onFrame: () -> Unit) {
    if (!loopingViews.add(this)) return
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
