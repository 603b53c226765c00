package com.zalvatec.bloomingtalk.wxapi

import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * isSdkUsable records only whether registerApp completed without throwing.
 */
class WechatApiWrapper(val api: IWXAPI, val isSdkUsable: Boolean) {
    /** Whether the WeChat app is installed; false if the check throws. */
    fun isWechatAppInstalled(): Boolean = runCatching { api.isWXAppInstalled }.getOrDefault(false)

    companion object {
        /** Registers [api] with [appId]; returns wrapper with isSdkUsable true on success, false on exception. */
        fun create(api: IWXAPI, appId: String, onFailure: (Exception) -> Unit): WechatApiWrapper {
            // A false return from registerApp still counts as usable; only an exception gives
            // false.
            val isSdkUsable = try {
                api.registerApp(appId)
                true
            } catch (e: Exception) {
                onFailure(e)
                false
            }
            return WechatApiWrapper(api, isSdkUsable)
        }
    }
}
