/*
 * Exposes server address settings to the React Native JavaScript side through promise-based bridge
 * methods that read shared values from Common and resolve at once.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref
import com.zalvatec.bloomingtalk.util.Common
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import org.koin.java.KoinJavaComponent

class APIUrlModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String {
        return "APIUrlModule"
    }

    val pref: Pref by KoinJavaComponent.inject(Pref::class.java)

    @ReactMethod
    fun getUrl(promise: Promise) {
        promise.resolve(Common.getDomain())
    }

    @ReactMethod
    fun getUrlCheckChina(isChina: Boolean, promise: Promise) {
        // For artists, a true argument selects the China domain even when Common.isChina is false,
        // while other users always follow Common.isChina. For example, isArtist false, argument
        // true and Common.isChina false gives getDomain(false).
        promise.resolve(Common.getDomain(if (Common.isArtist) isChina || Common.isChina else Common.isChina))
    }

    @ReactMethod
    fun getTenant(promise: Promise) {
        promise.resolve("blooming")
    }

    @ReactMethod
    fun getIsArtist(promise: Promise) {
        promise.resolve(Common.isArtist)
    }
}
