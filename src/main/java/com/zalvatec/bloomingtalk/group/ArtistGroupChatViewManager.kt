/*
 * Hosts a native ArtistGroupChatFragment inside a React Native view. JavaScript creates a plain
 * ConstraintLayout and then sends a create or resume command carrying the id of a child view, and
 * the fragment is placed into that child through the activity's fragment manager. setupLayout runs
 * a Choreographer frame loop that measures and lays out the container by hand on each frame while
 * it is attached. One fragment instance is created lazily and reused by every command, and only
 * the callback from the latest setupLayout call keeps running.
 */
package com.zalvatec.bloomingtalk.group

import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.group.view.ArtistGroupChatFragment
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactPropGroup

class ArtistGroupChatViewManager(val reactContext: ReactApplicationContext) :
    ViewGroupManager<ConstraintLayout>() {

    private var propWidth: Int? = null
    private var propHeight: Int? = null

    override fun getName() = "ArtistGroupChatViewManager"

    override fun createViewInstance(reactContext: ThemedReactContext): ConstraintLayout {
        return ConstraintLayout(reactContext)
    }

    /**
     * These are the names JavaScript dispatches, and the ids come back to receiveCommand as
     * strings.
     */
    override fun getCommandsMap(): Map<String, Int> = mapOf(
        "artistGroupCreate" to COMMAND_CREATE,
        "artistGroupResume" to COMMAND_RESUME,
    )

    override fun receiveCommand(root: ConstraintLayout, commandId: String, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)

        // A commandId that is not numeric makes toInt throw NumberFormatException.
        when (commandId.toInt()) {
            COMMAND_CREATE -> {
                // args[0] is the id of the child view that will host the fragment; null args make
                // requireNotNull throw IllegalArgumentException.
                createFragment(root, requireNotNull(args).getInt(0))
            }

            COMMAND_RESUME -> {
                // The fragment is rebuilt only when the activity holds no fragments at all; if any
                // fragment is present, this step is skipped.
                if ((reactContext.currentActivity as FragmentActivity).supportFragmentManager.fragments.isEmpty()) {
                    createFragment(root, requireNotNull(args).getInt(0))
                }
                // The view model is re-initialised only while the fragment is attached, and commit
                // is asynchronous, so a resume that arrives before the transaction runs does
                // nothing here.
                if (fragment.isAdded) fragment.viewModel.init(true)
            }
        }
    }

    /**
     * There is a single instance per manager, created on first access and shared by create and
     * resume.
     */
    val fragment by lazy { ArtistGroupChatFragment() }

    /**
     * index follows the order of names: 0 is width and 1 is height.
     */
    @ReactPropGroup(names = ["width", "height"], customType = "Style")
    fun setStyle(view: ConstraintLayout, index: Int, value: Int) {
        if (index == 0) propWidth = value
        if (index == 1) propHeight = value
    }

    fun createFragment(root: ConstraintLayout, reactNativeViewId: Int) {

        // If root has no view with this id, the non-null assertion throws NullPointerException.
        val view = root.findViewById<ViewGroup>(reactNativeViewId)!!
        // The frame loop starts before the transaction, which replaces any fragment in the
        // container, tags the new one with the id as a string and adds it to the back stack.
        setupLayout(view)

        (reactContext.currentActivity as FragmentActivity).supportFragmentManager
            .beginTransaction()
            .replace(
                reactNativeViewId,
                fragment,
                reactNativeViewId.toString()
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * This holds the identity of the current loop; older callbacks and listeners compare
     * themselves to it to retire once a newer setupLayout call replaces them.
     */
    private var frameCallback: Choreographer.FrameCallback? = null

    // Re-measures and lays out the view manually on every frame
    fun setupLayout(view: View) {
        // Cancels the pending frame of any earlier loop.
        frameCallback?.let { Choreographer.getInstance().removeFrameCallback(it) }
        val callback = object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                // A replaced callback returns without re-posting, which ends its loop.
                if (frameCallback !== this) return
                manuallyLayoutChildren(view)
                // Global layout listeners are fired by hand so that observers see the layout done
                // outside the normal layout pass.
                view.viewTreeObserver.dispatchOnGlobalLayout()
                // Re-posting from inside doFrame keeps the loop going while the view is attached;
                // detaching removes the callback and reattaching starts it again.
                if (view.isAttachedToWindow) Choreographer.getInstance().postFrameCallback(this)
            }
        }
        frameCallback = callback
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // A listener from a replaced loop removes itself rather than restarting an old
                // callback.
                if (frameCallback !== callback) {
                    v.removeOnAttachStateChangeListener(this)
                    return
                }
                // Removing the callback before posting leaves at most one pending post of it.
                Choreographer.getInstance().removeFrameCallback(callback)
                Choreographer.getInstance().postFrameCallback(callback)
            }

            override fun onViewDetachedFromWindow(v: View) {
                Choreographer.getInstance().removeFrameCallback(callback)
                if (frameCallback !== callback) v.removeOnAttachStateChangeListener(this)
            }
        })
        // If the view is not attached yet, doFrame runs once and stops, and the attach listener
        // restarts it later.
        Choreographer.getInstance().postFrameCallback(callback)
    }

    private fun manuallyLayoutChildren(view: View) {
        // The platform status bar height is looked up by resource name at runtime.
        val statusBarHeight =
            reactContext.resources.getDimensionPixelSize(
                reactContext.resources.getIdentifier(
                    "status_bar_height",
                    "dimen",
                    "android"
                )
            )

        val headerHeight =
            reactContext.resources.getDimensionPixelSize(R.dimen.header_height)

        val totalWidth = reactContext.resources.displayMetrics.widthPixels

        val totalHeight = Common.height

        // The measured height exceeds the laid-out height by statusBarHeight. For example, with
        // totalHeight 2000, header 150 and status bar 60, the view is measured at 1910 px but
        // placed from y 150 to 2000, which is 1850 px.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(
                totalHeight - headerHeight + statusBarHeight,
                View.MeasureSpec.EXACTLY
            )
        )

        view.layout(0, headerHeight, totalWidth, totalHeight)
    }

    companion object {
        private const val COMMAND_CREATE = 100
        private const val COMMAND_RESUME = 101
    }
}
