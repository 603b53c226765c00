/*
 * A React Native view manager that hosts a native chat fragment inside a ConstraintLayout.
 * JavaScript sends the "create" command with a React view id. receiveCommand reads that id, and
 * createFragment looks up the container view under the root. It then starts a per-frame manual
 * measure and layout on that container and puts a CompanionChatFragment into it through the
 * activity's support fragment manager.
 */
package com.zalvatec.bloomingtalk.companion.view

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.runEveryFrameWhileAttached
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

class CompanionChatViewManager(val reactContext: ReactApplicationContext) :
    ViewGroupManager<ConstraintLayout>() {
    override fun getName() = "CompanionChatViewManager"
    override fun createViewInstance(context: ThemedReactContext): ConstraintLayout {
        return ConstraintLayout(context)
    }

    override fun getCommandsMap(): Map<String, Int> = mapOf("create" to COMMAND_CREATE)

    override fun receiveCommand(root: ConstraintLayout, commandId: String, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)

        // The first argument must be the React view id; null args make requireNotNull throw
        // IllegalArgumentException.
        val viewId = requireNotNull(args).getInt(0)
        // commandId arrives as the decimal string of a value from getCommandsMap, so "1" runs
        // create, other numbers are ignored and non-numeric strings throw NumberFormatException.
        when (commandId.toInt()) {
            COMMAND_CREATE -> createFragment(root, viewId)
        }
    }

    fun createFragment(root: ConstraintLayout, reactNativeViewId: Int) {
        // findViewById searches root and its descendants; if no view has that id, the !! throws.
        val parentView = root.findViewById<ViewGroup>(reactNativeViewId)!!
        setupLayout(parentView)

        val myFragment = CompanionChatFragment(reactContext)
        // The cast throws if there is no current activity or it is not a FragmentActivity.
        val activity = reactContext.currentActivity as FragmentActivity
        // The React view id doubles as the fragment container id and, as a string, as the fragment
        // tag; addToBackStack lets a back press undo the replace.
        activity.supportFragmentManager
            .beginTransaction()
            .replace(reactNativeViewId, myFragment, reactNativeViewId.toString())
            .addToBackStack(null)
            .commit()
    }

    /**
     * Layout all children properly
     */
    fun setupLayout(view: View) {
        // Measure and layout run on every frame while the view is attached.
        view.runEveryFrameWhileAttached {
            manuallyLayoutChildren(view)
            // Listeners registered on the view tree observer are notified after each manual layout
            // pass.
            view.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }

    private fun manuallyLayoutChildren(view: View) {
        // getIdentifier returns 0 when the dimen is absent, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        val resourceId = reactContext.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        val statusBarHeight: Int =
            reactContext.resources.getDimensionPixelSize(resourceId)

        val displayMetrics = reactContext.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The height is Common.height plus the status bar height, while the width is the full
        // display width.
        val height = Common.height + statusBarHeight

        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // The layout bottom matches the measured height: with Common.height 2000 and a 60 px status
        // bar, the view is measured at 2060 and laid out to 2060.
        view.layout(0, 0, width, height)
    }

    companion object {
        private const val COMMAND_CREATE = 1
    }
}
