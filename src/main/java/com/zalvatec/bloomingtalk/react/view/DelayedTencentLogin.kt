/*
 * Suspends for two seconds, then asks the activity to attempt a Tencent login with the stored app
 * id and key.
 */
package com.zalvatec.bloomingtalk.react.view

/**
 * 延迟登录
 */
class DelayedTencentLogin(
    private val activity: MainActivity,
    private val appId: Int,
    private val key: String
) {
    suspend operator fun invoke() {
        kotlinx.coroutines.delay(2000)
        activity.attemptTencentLogin(1, appId, key)
    }
}
