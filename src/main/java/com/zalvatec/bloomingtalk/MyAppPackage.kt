/*
 * Registers native code with React Native: createViewManagers supplies three view managers and
 * createNativeModules supplies seven native modules, all built from the same
 * ReactApplicationContext. Building the modules also stores that context in the shared
 * Common.reactContext field, so other code can reach it later.
 */
package com.zalvatec.bloomingtalk

import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvatec.bloomingtalk.chat.ChatModule
import com.zalvatec.bloomingtalk.chat.view.ChatViewManager
import com.zalvatec.bloomingtalk.companion.view.CompanionChatViewManager
import com.zalvatec.bloomingtalk.di.APIUrlModule
import com.zalvatec.bloomingtalk.di.AudioModule
import com.zalvatec.bloomingtalk.di.LocalModule
import com.zalvatec.bloomingtalk.di.ProximityModule
import com.zalvatec.bloomingtalk.event.EventLogModule
import com.zalvatec.bloomingtalk.group.ArtistGroupChatViewManager
import com.zalvatec.bloomingtalk.react.call.CallModule
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewGroupManager

class MyAppPackage: ReactPackage {
    /**
     * Because the element type is narrowed to ViewGroupManager<ConstraintLayout>, any manager
     * added here must manage ConstraintLayout views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewGroupManager<ConstraintLayout>> {
        val viewManagers: MutableList<ViewGroupManager<ConstraintLayout>> = ArrayList()
        viewManagers.add(ChatViewManager(reactContext))
        viewManagers.add(CompanionChatViewManager(reactContext))
        viewManagers.add(ArtistGroupChatViewManager(reactContext))
        return viewManagers
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // This is overwritten on every call, so Common holds the most recently passed context.
        Common.reactContext = reactContext
        // Each call builds new module instances, so none are reused across contexts.
        return listOf(
            APIUrlModule(reactContext),
            EventLogModule(reactContext),
            LocalModule(reactContext),
            ChatModule(reactContext),
            CallModule(reactContext),
            ProximityModule(reactContext),
            AudioModule(reactContext),
        ).toMutableList()
    }
}
