/*
 * Logs out of Tencent IM and schedules a new login two seconds later, whether the logout succeeds
 * or fails. The retry runs in the activity's lifecycleScope, so it is cancelled if that scope ends
 * before the delay elapses.
 */
package com.zalvatec.bloomingtalk.react.view

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.tencent.imsdk.v2.V2TIMCallback
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.launch

/**
 * 登出并重试登录
 */
class TencentLogoutAndRetry(
    private val activity: MainActivity,
    private val appId: Int,
    private val key: String
) {
    suspend operator fun invoke() {
        activity.tencentObject.logout(object : V2TIMCallback {
            override fun onSuccess() {
                Log.d("TencentLogin", "Logout successful, retrying login")
                // The SDK callback is a plain function, so the suspending delay needs a launched
                // coroutine.
                activity.lifecycleScope.launch {
                    kotlinx.coroutines.delay(2000)
                    activity.attemptTencentLogin(2, appId, key)
                }
            }

            override fun onError(code: Int, desc: String?) {
                // The failure is logged, and then the same delayed retry runs as on success.
                SentryLogcatAdapter.e(
                    "TencentLogin",
                    "Logout failed: $code - $desc, retrying anyway"
                )
                // 即使登出失败也尝试重新登录
                activity.lifecycleScope.launch {
                    kotlinx.coroutines.delay(2000)
                    activity.attemptTencentLogin(2, appId, key)
                }
            }
        })
    }
}
