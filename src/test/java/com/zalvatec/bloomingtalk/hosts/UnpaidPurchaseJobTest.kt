/*
 * Runs BillingManager with a real Play Billing client in Robolectric, where no store service
 * exists. It checks that both readiness and the purchase launch report failure, and that the
 * backend still lists no memberships for the signed-in user.
 */
package com.zalvatec.bloomingtalk.hosts

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.zalvatec.bloomingtalk.util.BillingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** A Google Play purchase that can't be paid here (no Play Store: BILLING_UNAVAILABLE) leaves the membership unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnpaidPurchaseJobTest {
    private val backend = BackendServer().apply { start() }

    @After
    fun tearDown() = backend.stop()

    @Test
    fun unpaidPurchaseLeavesMembershipUnpaid() {
        val calls = BackendCalls(backend)
        val token = calls.signIn("+821055550002")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val billing = BillingManager(activity)
        // ready stays null until whenReady answers: true on ready, false on failure.
        var ready: Boolean? = null
        billing.whenReady(onReady = { ready = true }, onFail = { ready = false })
        var launchFailed = false
        billing.launchPurchaseFlow(activity, "haneul_monthly", BillingClient.ProductType.SUBS, "monthly", onFail = { launchFailed = true })
        // The real Play Billing client finds no store service here and answers on its own threads.
        repeat(50) { if (ready == null || !launchFailed) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }

        assertEquals(false, ready)
        assertTrue(launchFailed)
        // The membership list is read straight from the backend with the signed-in token; zero
        // means the failed flow recorded nothing.
        assertEquals(0, calls.call("GET", "api/memberships", token)["data"].asJsonObject["memberships"].asJsonArray.size())
    }
}
