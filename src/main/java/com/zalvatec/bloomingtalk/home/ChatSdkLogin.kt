/*
 * Starts the Tencent IM SDK and reacts to the login status that MainViewModel reports. Status 0
 * puts the stored user on the Sentry scope and registers push, and status 451 is ignored. Any
 * other status leads to up to four delayed retries, with a logout before each retry after the
 * first. After that comes a dialog whose button finishes the app's task stack. initTencentSdk is
 * the entry point, and the private methods are reached only from it.
 */
package com.zalvatec.bloomingtalk.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.dialogs.QrPopupDialog
import com.zalvatec.bloomingtalk.home.viewmodel.MainViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.qcloud.tim.push.TIMPushCallback
import com.tencent.qcloud.tim.push.TIMPushListener
import com.tencent.qcloud.tim.push.TIMPushManager
import io.sentry.Sentry
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.protocol.User
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.PreferenceStore

class ChatSdkLogin(
    private val activity: ComponentActivity,
    private val viewModel: MainViewModel,
    private val tencent: V2TIMManager,
    private val tencentConfig: V2TIMSDKConfig,
    private val pref: PreferenceStore
) {
    fun initTencentSdk() {
        // SDK app id and push key differ between dev and production builds
        val SDK_APP_ID = if (LocalizedStrings.isDev) 0 else 0
        val KEY = if (LocalizedStrings.isDev)
            "YOUR_DEV_PUSH_KEY"
        else
            "YOUR_PUSH_KEY"

        // The SDK is initialized before the login result is observed.
        tencent.initSDK(activity.applicationContext, SDK_APP_ID, tencentConfig)

        // LiveData.observe must be called on the main thread.
        activity.runOnUiThread {
            observeLoginResult(0, SDK_APP_ID, KEY)
        }
    }

    private fun observeLoginResult(retryCount: Int, appId: Int, key: String) {
        viewModel.observeLoginTencent().observe(activity) { status ->
            when (status) {
                0 -> {
                    configureSentryUser()
                    registerPush(appId, key)
                }
                CODE_IGNORED -> {}
                else -> {
                    // Dev builds neither retry nor show the dialog; the failure is left as is.
                    if (LocalizedStrings.isDev) return@observe

                    // Trace: a failure at retryCount 0 waits 2000 ms and observes again with 1.
                    // Failures at 1, 2 and 3 log out and then wait 4000, 8000 and 16000 ms. A
                    // failure at 4 is past lastIndex 3, so the dialog is shown.
                    if (retryCount == 0) {
                        retryLater(1, appId, key)
                    } else if (retryCount <= RETRY_DELAYS_MS.lastIndex) {
                        // Log out first; the retry is scheduled whether logout succeeds or not
                        tencent.logout(object : V2TIMCallback {
                            override fun onSuccess() {
                                retryLater(retryCount + 1, appId, key)
                            }

                            override fun onError(code: Int, desc: String?) {
                                SentryLogcatAdapter.e(TAG, "Logout failed: $code - $desc, retrying anyway")
                                retryLater(retryCount + 1, appId, key)
                            }
                        })
                    } else {
                        QrPopupDialog(
                            context = activity,
                            description = LocalizedStrings.getString(activity, "settings", "setting_popup_5_2") ?: "",
                            ctaButtonText = LocalizedStrings.getString(activity, "public", "common_api_error_2") ?: "",
                            onCtaClick = { activity.finishAffinity() }
                        ).show()
                    }
                }
            }
        }
    }

    private fun retryLater(retryCount: Int, appId: Int, key: String) {
        activity.lifecycleScope.launch {
            // retryCount is between 1 and 4 here, so the index runs over 0..3 of the delay list.
            delay(RETRY_DELAYS_MS[retryCount - 1])
            observeLoginResult(retryCount, appId, key)
        }
    }

    private fun registerPush(SDK_APP_ID: Int, KEY: String) {
        val config = TIMPushManager.getInstance()
        // Only errors are overridden; success keeps the base callback behaviour.
        config.registerPush(activity, SDK_APP_ID, KEY, object : TIMPushCallback<Any>() {
            override fun onError(errorCode: Int, errorMsg: String?, param: Any?) {
                super.onError(errorCode, errorMsg, param)
                SentryLogcatAdapter.e(TAG, "Push registration error: $errorCode - $errorMsg")
            }
        })
        config.addPushListener(object : TIMPushListener() {})
        config.disablePostNotificationInForeground(true)
    }

    private fun configureSentryUser() {
        try {
            // Nothing is configured when no user id is stored, since zero is treated as absent.
            pref.getLongOrZero("USER_ID").takeIf { it != 0L }?.let { userId ->
                val userName = pref.getStringOrNull("USER_NAME")
                val phone = pref.getStringOrNull("USER_PHONE_NUMBER")
                val firebaseToken = pref.getStringOrNull("PHONE_TOKEN")

                Sentry.configureScope { scope ->
                    scope.user = User().apply {
                        id = userId.toString()
                        if (!userName.isNullOrBlank()) this.username = userName
                        // The phone number is placed in the Sentry email field.
                        if (!phone.isNullOrBlank()) this.email = phone
                    }
                    scope.setTag("is_artist", (LocalizedStrings.isArtist == true).toString())
                    scope.setTag("is_china", LocalizedStrings.isChina().toString())
                    scope.setTag("is_dev", LocalizedStrings.isDev.toString())
                    if (!phone.isNullOrBlank()) {
                        scope.setTag("phone_number", phone)
                    }
                    if (!firebaseToken.isNullOrBlank()) {
                        scope.setTag("has_firebase_token", "true")
                        // Only the first ten characters are sent; take(10) returns the whole
                        // string if it is shorter.
                        scope.setTag("firebase_token_prefix", firebaseToken.take(10))
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from preferences or Sentry is logged and swallowed, so login handling
            // goes on.
            SentryLogcatAdapter.e(TAG, "Failed to set Sentry user", e)
        }
    }

    private companion object {
        const val TAG = "TencentLogin"
        const val CODE_IGNORED = 451
        /**
         * Index i is the wait before observation round i + 1; lastIndex also caps how many retries
         * log out first.
         */
        val RETRY_DELAYS_MS = listOf(2000L, 4000L, 8000L, 16000L)
    }
}
