/*
 * A React Native bridge module that gives JavaScript access to native services: key-value storage
 * through the injected Pref, location and reverse geocoding, TrueTime, image picking, screen
 * navigation and error reporting. Each method either settles a Promise or invokes a Callback, or
 * acts on the current Activity, which is often cast to MainActivity and skipped when absent. Pref
 * and V2TIMManager are taken from Koin on first use, so Koin must be started before any bridge
 * call touches them. getCityName caches the city it finds under MY_CITY, and getMyCity reads that
 * value back when location permission is missing.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.preference.Pref

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.chat.view.ChatFragment
import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.zalvatec.bloomingtalk.reward.view.RewardDetailActivity
import com.zalvatec.bloomingtalk.settings.SettingActivity
import com.zalvatec.bloomingtalk.util.Common
import com.zalvatec.bloomingtalk.util.SlackWebhookManager
import com.zalvatec.bloomingtalk.util.listToWritableArray
import com.zalvatec.bloomingtalk.webview.WebViewActivity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.instacart.library.truetime.TrueTime
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

import io.sentry.android.core.SentryLogcatAdapter

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

import kotlin.math.min

import org.koin.java.KoinJavaComponent.inject

class LocalModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Resolved lazily by Koin on first access, not when the module is constructed.
     */
    val pref: Pref by inject(Pref::class.java)
    val tencentObject : V2TIMManager by inject(V2TIMManager::class.java)

    /**
     * JavaScript looks the module up by this exact name, so changing it breaks every caller on the
     * JavaScript side.
     */
    override fun getName(): String {
        return "LocalModule"
    }

    @ReactMethod
    fun saveString(value: String, key: String) {
        // MainActivity's unSubscribe runs before the new channel is written, so it still sees the
        // old stored value; under any other activity the value is saved without unsubscribing.
        if(key == "USER_NOTI_CHANNEL"){
            val currentActivity = reactContext.getCurrentActivity();
            if (currentActivity != null && currentActivity is MainActivity) {
               currentActivity.unSubscribe()
            }
        }
            pref.setString(value, key)
    }

    @ReactMethod
    fun saveLong(value: String, key: String) {
        // The number arrives as text; toLong throws on input such as "1.5" or "", and nothing here
        // catches it.
        pref.setLong(value.toLong(), key)
    }

    @ReactMethod
    fun getString(key: String, promise: Promise) {
        val value = pref.getString(key)
        if (value != null) {
            promise.resolve(value)
        } else {
            promise.reject(NullPointerException("value is null"))
        }
    }

    @ReactMethod
    fun getLong(key: String, promise: Promise) {
        val value = pref.getLong(key)
        // Zero doubles as "missing", so a stored 0 is rejected exactly like an absent key. The
        // value is sent as a Double because bridge numbers are doubles, so values above 2^53 lose
        // precision.
        if (value != 0L) {
            promise.resolve(value.toDouble())
        } else {
            promise.reject(NullPointerException("value is null"))
        }
    }

    @ReactMethod
    fun getBoolean(key: String, defaultValue: Boolean, promise: Promise) {
        promise.resolve(pref.getBoolean(key, defaultValue))
    }

    @ReactMethod
    fun saveBoolean(value: Boolean, key: String) {
        pref.setBoolean(value, key)
        if (key == "IS_CHINA_PHONE_NUMBER" ) {
            android.util.Log.d("IS_CHINA_PHONE_NUMBER", value.toString())
            // The OR makes the flag sticky: after one true call, a later false is saved in Pref
            // but leaves Common.isChina true.
            Common.isChina = Common.isChina || value
        }
    }

    @ReactMethod
    fun getMyCity(promise: Promise) {
        val currentActivity = reactContext.currentActivity
        if (currentActivity != null) {
            val mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(currentActivity)
            // Asks for high-accuracy fixes every 10000 ms, with no update until the device has
            // moved 10000 m; in practice only the first fix matters, because the callback
            // unregisters itself.
            val builder = LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY,10000)
            builder.setMinUpdateDistanceMeters(10000f)
            builder.setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            builder.setWaitForAccurateLocation(true)
            val locationRequest = builder.build()

            // Resolves the first address's adminArea, not its locality as getCityName does, and
            // never writes MY_CITY.
            val geocoderSuccess = { addr: List<Address> ->
                if (addr.isNotEmpty()) {
                    promise.resolve(addr[0].adminArea)
                } else {
                    promise.resolve(null)
                }
            }

            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // Updates are removed before any geocoding, so later fixes cannot settle the
                    // same promise a second time.
                    mFusedLocationClient.removeLocationUpdates(this)
                    val latitude = locationResult.lastLocation!!.latitude
                    val longitude = locationResult.lastLocation!!.longitude
                    try {
                        val geoCoder = Geocoder(reactContext, Locale.getDefault())
                        // API 33 and later use the asynchronous listener overload; older versions
                        // call the blocking overload directly on the location callback.
                        if (Build.VERSION.SDK_INT >= 33) {
                                geoCoder.getFromLocation(
                                    latitude,
                                    longitude,
                                    1) { result ->
                                    geocoderSuccess(result)
                            }
                        } else {
                            val result =
                                geoCoder.getFromLocation(latitude, longitude, 1)
                            if (result != null) {
                                geocoderSuccess(result)
                            }
                        }
                    } catch (e: Exception) {
                        // Geocoder errors, for example when no network is available, reject the
                        // promise instead of escaping the callback.
                        promise.reject("Geocoder failed", e)
                    }
                }
            }
            // Either fine or coarse permission is enough; the cached city is used only when both
            // are denied.
            if (ActivityCompat.checkSelfPermission(
                    currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    currentActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without location permission, fall back to the last saved city
                val city = pref.getString("MY_CITY")
                if (city != null) {
                    promise.resolve(city)
                } else {
                    promise.reject("Geocoder failed", "Permission Denied")
                }
            } else {
                // This is the only path that reaches locationCallback, and with it the promise, in
                // the permission-granted case.
                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)

            }
        } else {
            // Without a foreground activity there is no client to request location from, so the
            // call fails at once.
            promise.reject("Geocoder failed", "No current activity")
        }
    }
    @ReactMethod
    fun getCityName(lat: Double, lng: Double, promise: Promise) {
        val geocoderSuccess = { addr: List<Address> ->
            if (addr.isNotEmpty()) {
                // Locality is preferred; a null or empty locality falls back to adminArea.
                var city = addr[0].locality
                if (city.isNullOrEmpty()) {
                    city = addr[0].adminArea
                }
                // The value is cached so that getMyCity can answer later without location
                // permission.
                pref.setString(city, "MY_CITY")
                promise.resolve(city)
            } else {
                promise.resolve(null)
            }
        }
        // Uses the same API-level split as getMyCity, but runs on the bridge thread because no
        // location request comes first.
        try {
            val geoCoder = Geocoder(reactContext, Locale.getDefault())
            if (Build.VERSION.SDK_INT >= 33) {
                geoCoder.getFromLocation(
                    lat,
                    lng,
                    1) { result ->
                    geocoderSuccess(result)
                }
            } else {
                val result = geoCoder.getFromLocation(lat, lng, 1)
                if (result != null) {
                    geocoderSuccess(result)
                }
            }
        } catch (e: Exception) {
            promise.reject("Geocoder failed", e)
        }
    }
    @ReactMethod
    fun init(){
        val currentActivity = reactContext.getCurrentActivity();
        if (currentActivity is MainActivity) {
            currentActivity.init()
        }
    }

    @ReactMethod
    fun getVersionName(promise: Promise) {
        try {
            // Resolves a fixed string rather than reading the package info.
            promise.resolve("2.2.0")
        } catch (e: PackageManager.NameNotFoundException) {
            promise.reject("Error", "-")
        }
    }

    @ReactMethod
    fun checkPush(){
        // Only MainActivity has checkPush; when there is no activity, the call does nothing.
        val currentActivity = getCurrentActivity() as MainActivity?
        if (currentActivity != null) {
            currentActivity.checkPush()
        }
    }

    @ReactMethod
    fun getTrueTime(promise: Promise) {
        if (TrueTime.isInitialized()) {
            // TrueTime gives network-synced time. The result is formatted in UTC as ISO-8601 with
            // a Z offset, so it does not depend on the device clock or time zone.
            val nowTime = TrueTime.now().toInstant()
            val utcTime = nowTime.atZone(ZoneOffset.UTC)
            promise.resolve(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(utcTime))
        } else {
            // The initialization check keeps now() from being called before TrueTime has synced.
            promise.reject(RuntimeException("TureTime is not initialized"))
        }
    }

    @ReactMethod
    fun getAndroidID(promise: Promise) {
        promise.resolve(pref.getAndroidID())
    }

    @ReactMethod
    fun getIsBeta(promise: Promise) {
        promise.resolve(BuildConfig.IS_BETA)
    }

    @ReactMethod
    fun getIsChina(promise: Promise) {
        promise.resolve(Common.isChina)
    }

    @ReactMethod
    fun getImages(imageSize: Int, callback: Callback) {
        // Artists get pickImage with the requested size and every picked item. Other users get the
        // system picker, cut to at most three: five picks return the first three, and two picks
        // return both.
        val currentActivity = getCurrentActivity() as MainActivity?
        if (Common.isArtist){
            if (currentActivity != null) {
                currentActivity.pickImage(imageSize) {
                    callback.invoke(it.listToWritableArray())
                }
            }
        } else {
            if (currentActivity != null) {
                currentActivity.pickImageSystem {
                    callback.invoke(it.subList(0, min(it.size,3)).listToWritableArray())
                }
            }
        }
    }

    @ReactMethod
    fun getPackageName(promise: Promise) {
        promise.resolve("com.zalvatec.bloomingtalk")
    }

    @ReactMethod
    fun getIsPlayStoreActive(promise: Promise) {
        // Both checks must pass: Play Store installed and not a Chinese phone without Play Store.
        promise.resolve(Common.isPlayStoreInstalled(reactContext) && !(Common.isChinesePhoneWithoutPlayStore(reactContext)))
    }

    @ReactMethod
    fun clear(){
        // Local prefs are wiped first. Logout is then requested and the SDK is uninitialized right
        // away, without waiting for the logout result. The empty callbacks drop any logout error.
        pref.clear()
        tencentObject.logout(object : V2TIMCallback {
            override fun onSuccess() {
            }
            override fun onError(code: Int, desc: String?) {
            }
        })
        tencentObject.unInitSDK()
        (getCurrentActivity() as? MainActivity)?.initCalled = false
    }

    @ReactMethod
    fun reportError(errorData: String) {
        try {
            // Reporting failures are only logged, so a broken webhook never throws back into
            // JavaScript.
            SlackWebhookManager.sendReactNativeError(errorData)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("LocalModule", "Failed to report error to Slack", e)
        }
    }

    @ReactMethod
    fun sendPurchaseFlowData(data: String) {
        try {
            // This works the same way as reportError but sends purchase-flow data.
            SlackWebhookManager.sendPurchaseFlow(data)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("LocalModule", "Failed to send purchase flow data to Slack", e)
        }
    }

    @ReactMethod
    fun openRewardDetail(rewardId: Int) {
        // When no activity is in the foreground, navigation requests are silently ignored;
        // startWebView and startSettings behave the same way.
        val activity = getCurrentActivity() ?: return
        val intent = RewardDetailActivity.createIntent(activity, rewardId)
        activity.startActivity(intent)
    }

    @ReactMethod
    fun startProfile() {
        (getCurrentActivity() as? MainActivity)?.startProfileForResult()
    }

    @ReactMethod
    fun startWebView(title: String, url: String, type: String) {
        val activity = getCurrentActivity() ?: return
        val intent = WebViewActivity.createIntent(activity, title, url, type)
        activity.startActivity(intent)
    }

    @ReactMethod
    fun startSettings() {
        val activity = getCurrentActivity() ?: return
        val intent = SettingActivity.newIntent(activity)
        activity.startActivity(intent)
    }

    @ReactMethod
    fun getIsDev(promise: Promise) {
        promise.resolve(Common.isDev)
    }

    @ReactMethod
    fun openDeleteAccountScreen() {
        (getCurrentActivity() as? MainActivity)?.openDeleteAccountScreen()
    }

    @ReactMethod
    fun openServiceRestrictionScreen(penaltyStartedAt: String?) {
        (getCurrentActivity() as? MainActivity)?.openServiceRestrictionScreen(penaltyStartedAt)
    }

    @ReactMethod
    fun openEmailIntent(emailAddress: String, subject: String) {
        val activity = getCurrentActivity() ?: return

        // The {username} placeholder becomes the stored USER_NAME. With no name, "Hi {username}"
        // becomes "Hi ".
        val name = pref.getString("USER_NAME") ?: ""
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The catch
            // below handles devices that have none.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
            putExtra(Intent.EXTRA_SUBJECT, subject.replace("{username}", name))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            SentryLogcatAdapter.e("LocalModule", "Failed to open email intent", e)
        }
    }

    @ReactMethod
    fun callChatFragmentFunction(fragmentTag: String, functionName: String) {
        // Fragment lookup needs a FragmentActivity; any other current activity ends the call.
        val activity = getCurrentActivity() as? androidx.fragment.app.FragmentActivity ?: return

        // Fragment manager access and fragment methods must run on the main thread, but bridge
        // methods arrive off it.
        activity.runOnUiThread {
            try {
                val fragment = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
                if (fragment is ChatFragment) {
                    // Only these two names are recognised; any other name logs a warning and
                    // changes nothing.
                    when (functionName) {
                        "muteChannel" -> fragment.muteChannel()
                        "unMuteChannel" -> fragment.unMuteChannel()
                        else -> SentryLogcatAdapter.w("LocalModule", "Unknown function name: $functionName")
                    }
                } else {
                    SentryLogcatAdapter.e("LocalModule", "ChatFragment not found with tag: $fragmentTag")
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("LocalModule", "Failed to call ChatFragment function", e)
            }
        }
    }

    @ReactMethod
    fun showMinorModeAlert() {
        // The message is looked up by section and key through Common, so the toast follows the
        // app's translations.
        val message = Common.getFanTranslation(reactContext, "settings", "setting_minor_toast_5")
        Toast.makeText(reactContext, message, Toast.LENGTH_SHORT).show()
    }

    @ReactMethod
    fun setCurrentGNBTab(tabName: String) {
        // The tab name is kept in shared Common state, replacing any earlier value.
        Common.currentGNBTab = tabName
    }
}
