/*
 * Points the app at a local BackendServer through the bloomingtalk.server system property. It then
 * checks that a purchase-flow report arrives as exactly one Slack webhook post with the expected
 * hook path and message text.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.Application
import com.zalvatec.bloomingtalk.util.SlackNotifier
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** The purchase-flow log goes to the Slack webhook on the machine the one setting names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlackLogJobTest {
    private val backend = BackendServer().apply { start() }

    @After
    fun tearDown() {
        // The property is cleared so later tests in the same JVM do not inherit this server's URL.
        System.clearProperty("bloomingtalk.server")
        backend.stop()
    }

    @Test
    fun purchaseFlowLogReachesTheWebhook() {
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        SlackNotifier.reportPurchase(JSONObject().put("flowType", "payment_cancel").put("method", "google"))
        // The post is not awaited by reportPurchase, so this polls every 50 ms for up to 5
        // seconds; single() then fails on zero posts or on several.
        val deadline = System.currentTimeMillis() + 5000
        while (backend.slackPosts().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val post = backend.slackPosts().single()
        assertEquals("YOUR_WEBHOOK_PATH_PAYMENT", post["hook"].asString)
        assertEquals("[Android] 🚫 Payment Cancelled by User", post["payload"].asJsonObject["text"].asString)
    }
}
