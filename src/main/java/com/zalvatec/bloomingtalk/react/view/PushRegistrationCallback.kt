/*
 * Callback for push registration in the Tencent push SDK: a success is logged at debug level, and
 * an error is passed to Sentry's logcat adapter with its code and message.
 */
package com.zalvatec.bloomingtalk.react.view

import android.util.Log
import com.tencent.qcloud.tim.push.TIMPushCallback
import io.sentry.android.core.SentryLogcatAdapter

/**
 * 自定义推送注册回调
 */
class PushRegistrationCallback : TIMPushCallback<Any>() {
    override fun onSuccess(data: Any?) {
        // The base implementation runs before the log line.
        super.onSuccess(data)
        Log.d("TencentLogin", "Push registration successful")
    }

    override fun onError(errCode: Int, errMsg: String?, data: Any?) {
        super.onError(errCode, errMsg, data)
        // This logs the error to logcat and also hands it to Sentry.
        SentryLogcatAdapter.e("TencentLogin", "Push registration error: $errCode - $errMsg")
    }
}
