/*
 * Receives the WeChat SDK's payment callback: each incoming intent, from creation or re-delivery,
 * is passed to the registered IWXAPI, which calls onResp. onResp recovers the pending payment info
 * from the response's extData, or from preferences if parsing fails. On the main thread it then
 * updates the stored pending payment according to the result code, finishes, and hands the PayResp
 * to the one-shot callback in PayResultCallbackHolder.
 */
package com.zalvatec.bloomingtalk.wxapi

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.zalvatec.bloomingtalk.util.SlackNotifier
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import io.sentry.android.core.SentryLogcatAdapter
import org.json.JSONObject
import org.koin.android.ext.android.inject
import prefs.PreferenceStore

/**
 * Receives WeChat payment results and forwards them to the callback held by
 * [PayResultCallbackHolder].
 */
class WXPayEntryActivity : ComponentActivity(), IWXAPIEventHandler {

    private val wechatApi: WechatApiWrapper by inject()
    private val prefStore: PreferenceStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleWechatIntent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, the intent property would still return the first intent and the new
        // response would not be handled.
        setIntent(intent)
        handleWechatIntent()
    }

    private fun handleWechatIntent() {
        // If handleIntent throws, the activity finishes but the held callback is left in place,
        // not invoked.
        runCatching { wechatApi.api.handleIntent(intent, this) }
            .onFailure { finish() }
    }

    override fun onReq(req: BaseReq?) {
        // Not used for payment flow.
    }

    override fun onResp(resp: BaseResp?) {
        if (resp == null || resp.type != ConstantsAPI.COMMAND_PAY_BY_WX) return
        val payResp = resp as? PayResp
        // -999 marks a response that is not a PayResp, so the cancel branch below leaves the
        // stored info untouched for it.
        val errorCode = payResp?.errCode ?: -999

        // Parse paymentInfo from extData; if that fails, fall back to the pref store
        var paymentInfo: PendingPaymentInfo? = null
        if (payResp != null) {
            try {
                // A null extData throws nothing, so paymentInfo stays null and the preference
                // fallback is tried only when parsing throws.
                payResp.extData?.let { paymentInfo = Gson().fromJson(it, PendingPaymentInfo::class.java) }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("WechatDebug", "Failed to parse paymentInfo from extData", e)
                val json = prefStore.getStringOrNull("PENDING_WECHAT_PAYMENT_INFO")
                if (!json.isNullOrEmpty()) {
                    try {
                        paymentInfo = Gson().fromJson(json, PendingPaymentInfo::class.java)
                    } catch (e1: Exception) {
                        SentryLogcatAdapter.e("WechatDebug", "Failed to parse paymentInfo from pref fallback", e1)
                    }
                }
            }
        }

        // paymentInfo is captured by the posted block, so it must be fully set before this point.
        Handler(Looper.getMainLooper()).post {
            // Code 0 with parsed info rewrites the preference, keeping the pending purchase
            // available to later readers of that key.
            if (errorCode == 0 && paymentInfo != null) {
                prefStore.putString(Gson().toJson(paymentInfo), "PENDING_WECHAT_PAYMENT_INFO")
            } else if (errorCode == 0) {
                SentryLogcatAdapter.e("WechatDebug", "❌ Payment succeeded but failed to parse paymentInfo from extData")
                try {
                    logPaymentEvent(
                        flowType = "payment_failure",
                        method = "wechat",
                        productId = "Failed to parse paymentInfo from extData",
                        amount = "NULL",
                        currency = "CNY",
                        transactionId = payResp?.extData ?: "null"
                    )
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("WechatDebug", "Failed to send extdata parse error log", e)
                }
            } else {
                // Cancel or failure.
                if (errorCode != -999) {
                    // Any other nonzero code, such as -1, clears the key; an empty value counts as
                    // absent in the fallback above.
                    prefStore.putString("", "PENDING_WECHAT_PAYMENT_INFO")
                }
            }
            finish()
            // takeCallback clears the holder, so a second response cannot invoke the same callback
            // again.
            PayResultCallbackHolder.takeCallback()?.invoke(payResp)
        }
    }

    private fun logPaymentEvent(
        flowType: String,
        method: String,
        productId: String,
        amount: String,
        currency: String,
        transactionId: String
    ) {
        // Every report carries the fixed activityName, so it can be traced to this screen.
        SlackNotifier.reportPurchase(
            JSONObject().apply {
                put("flowType", flowType)
                put("method", method)
                put("activityName", "WXPayEntryActivity")
                put("productId", productId)
                put("amount", amount)
                put("currency", currency)
                put("transactionId", transactionId)
            }
        )
    }
}
