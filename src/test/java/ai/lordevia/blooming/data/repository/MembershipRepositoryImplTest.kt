/*
 * Checks that MembershipRepositoryImpl reports a store purchase to the backend and maps the reply
 * into a SubscribeResult, through HttpFixture.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import app.model.SubscribeResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MembershipRepositoryImplTest {
    @Test
    fun subscriptionIsReportedToTheBackend() {
        val http = HttpFixture()
        val repo = MembershipRepositoryImpl(http.api())
        val (result, request) = http.check("""{"success":true,"collectbook_open":true,"membership_id":3}""") {
            repo.createMembershipOrder("p1", "tx1", "USD", 9.99, "funnel", "pkg", "GOOGLE", 1)
        }
        // The three SubscribeResult values correspond to success, collectbook_open and
        // membership_id 3 in the reply.
        assertEquals(SubscribeResult(true, true, 3), result)
        // The body's field order differs from the argument order: amount comes before currency,
        // and method before package_name. Because the match is on the exact string, it also fixes
        // the serialized order.
        request.assertSent("POST", "/v1/api/memberships/subscribe",
            """{"product_id":"p1","transaction_id":"tx1","amount":9.99,"currency":"USD","event_funnel":"funnel","method":"GOOGLE","package_name":"pkg","period_count":1}""")
    }
}
