package com.zalvatec.bloomingtalk.react.view

import android.app.Application
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.zalvatec.bloomingtalk.MyAppPackage

/**
 * The ReactNativeHost that MainActivity gets from the application (a ReactApplication answers
 * reactNativeHost with it): React Native's own package plus the app's MyAppPackage.
 */
class MainReactHost(application: Application) : DefaultReactNativeHost(application) {
    override fun getPackages(): List<ReactPackage> = listOf(MainReactPackage(), MyAppPackage())

    override fun getJSMainModuleName(): String = "index"

    // The JS bundle ships in the app's assets; no development server is asked for it.
    override fun getUseDeveloperSupport(): Boolean = false
}
