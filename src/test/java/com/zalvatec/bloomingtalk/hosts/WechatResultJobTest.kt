/*
 * Feeds a cancelled WeChat PayResp into WXPayEntryActivity and checks both results. The callback
 * set on PayResultCallbackHolder must receive the cancel code. The pending order under
 * PENDING_WECHAT_PAYMENT_INFO must be cleared to an empty string. A minimal Koin graph supplies
 * the WechatApiWrapper and PreferenceStore and is stopped after the test.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalvatec.bloomingtalk.wxapi.PayResultCallbackHolder
import com.zalvatec.bloomingtalk.wxapi.WXPayEntryActivity
import com.zalvatec.bloomingtalk.wxapi.WechatApiWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.PreferenceStore
import stubs.wechat.NoWeChatAppApi

/** WeChat's "cancelled" result reaches the waiting purchase and the pending order is dropped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WechatResultJobTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun cancelledPaymentReachesTheWaitingPurchase() {
        val app = RuntimeEnvironment.getApplication()
        // putString takes the value first and the key second here, as the read at the end with
        // that key shows.
        val prefs = PreferenceStore(app).apply { putString("""{"productId":"haneul_monthly"}""", "PENDING_WECHAT_PAYMENT_INFO") }
        val wechat = WechatApiWrapper.create(NoWeChatAppApi(), "wx_app") {}
        // Both singles are the exact instances the test checks, so the activity and the test share
        // the same prefs.
        startKoin { modules(module { single { wechat }; single { prefs } }) }
        var result: PayResp? = null
        // The callback is registered before the activity runs so the result has a receiver when it
        // arrives.
        PayResultCallbackHolder.setCallback { result = it }

        // toBundle writes the response fields into the extras the activity is started with.
        val extras = Bundle().also { PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL; prepayId = "wx1" }.toBundle(it) }
        Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(app, WXPayEntryActivity::class.java).putExtras(extras)).setup()
        // Runs any work the activity posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result!!.errCode)
        assertEquals("", prefs.getStringOrNull("PENDING_WECHAT_PAYMENT_INFO"))
    }
}
