/*
 * Hosts a native chat screen inside a React Native view: the manager creates a plain
 * ConstraintLayout, keeps the "channel" and "isFirstChat" props, and on the "create" command puts
 * a ChatFragment into the child view with the given id. createFragment reads the manager's fields
 * at the moment it runs, so the props should be set before "create" is sent. setupLayout then lays
 * out the host view manually on every frame, at full screen width and Common.height plus the
 * status bar height.
 */
package com.zalvatec.bloomingtalk.chat.view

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
import com.facebook.react.uimanager.annotations.ReactProp

class ChatViewManager(val reactContext: ReactApplicationContext) :
    ViewGroupManager<ConstraintLayout>() {
    /**
     * These values are held by the manager, not by each view, so createFragment uses whichever
     * values were set last.
     */
    var channelName: String = ""
    var isFirstChat = false

    override fun getName(): String {
        return "ChatViewManager"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ConstraintLayout {
        return ConstraintLayout(reactContext)
    }

    override fun getCommandsMap(): Map<String, Int> {
        return mapOf("create" to COMMAND_CREATE)
    }

    override fun receiveCommand(
        root: ConstraintLayout,
        commandId: String,
        args: ReadableArray?
    ) {
        super.receiveCommand(root, commandId, args)
        // The first argument is the React view id; if args is null, requireNotNull throws
        // IllegalArgumentException.
        val reactNativeViewId = requireNotNull(args).getInt(0)

        // The id comes in as text, such as "1" for "create" in getCommandsMap; text that is not a
        // number makes toInt throw NumberFormatException.
        when (commandId.toInt()) {
            COMMAND_CREATE -> {
                createFragment(root, reactNativeViewId)
            }
        }
    }

    @ReactProp(name = "channel")
    fun setChannel(view: ConstraintLayout, channel: String) {
        channelName = channel
    }

    @ReactProp(name = "isFirstChat")
    fun setIsFirstChat(view: ConstraintLayout, isFirstChat: Boolean) {
        this.isFirstChat = isFirstChat
    }

    fun createFragment(root: ConstraintLayout, reactNativeViewId: Int) {
        // The !! throws if no view with this id is found under root.
        val parentView = root.findViewById<ViewGroup>(reactNativeViewId)!!
        setupLayout(parentView)

        val myFragment = ChatFragment(reactContext, channelName)
        myFragment.setIsFirstChat(isFirstChat)

        // This cast throws if there is no current activity or if it is not a FragmentActivity.
        val activity = reactContext.currentActivity as FragmentActivity
        val fragmentManager = activity.supportFragmentManager
        // The view id serves as both the container and the fragment tag, and addToBackStack lets a
        // back press undo the replace.
        fragmentManager.beginTransaction()
            .replace(reactNativeViewId, myFragment, reactNativeViewId.toString())
            .addToBackStack(null)
            .commit()
    }


    //레이아웃 크기 조정 함수 (매 프레임마다 다시 등록됨)
    fun setupLayout(view: View) {
        view.runEveryFrameWhileAttached {
            // After the manual measure and layout, the global-layout dispatch tells listeners
            // about the new size.
            manuallyLayoutChildren(view)
            view.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }

    //parentView에 적용되는 크기 조절
    private fun manuallyLayoutChildren(view: View) {
        // status bar height
        val statusBarHeight: Int = reactContext.resources.getDimensionPixelSize(
            reactContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        )
        val width = reactContext.getResources().getDisplayMetrics().widthPixels

        // For example, a Common.height of 2000 px and a 63 px status bar give 2063 px.
        val height = Common.height + statusBarHeight

        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // This pins the view at (0,0) with the exact measured size, replacing the bounds its
        // parent gave it.
        view.layout(0, 0, width, height)
    }

    companion object {
        /**
         * This value must match the "create" entry returned by getCommandsMap.
         */
        private const val COMMAND_CREATE = 1
    }
}
