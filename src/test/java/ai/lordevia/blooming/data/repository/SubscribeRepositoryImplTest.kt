/*
 * Tests SubscribeRepositoryImpl over the IM SDK. After login, a flow for a channel must deliver a
 * custom message sent to the logged-in user. When two flows subscribe to the same channel,
 * cancelling the older one must not stop the newer one.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The chat-channel subscription over the IM SDK (its stand-in relays messages in process). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscribeRepositoryImplTest {
    @Test
    fun loggedInUserReceivesTheChannelMessage() = runBlocking {
        // Each test initializes the shared V2TIMManager instance itself and calls unInitSDK when
        // it finishes.
        val im = V2TIMManager.getInstance().apply { initSDK(RuntimeEnvironment.getApplication(), 1, V2TIMSDKConfig()) }
        val repo = SubscribeRepositoryImpl(im)

        // The login flow's first value must be the pair 0 and null.
        assertEquals(0 to null, repo.loadUserCredentials("fan-1", "sig").first())
        val message = async { repo.refreshToken("ch1").first() }
        // Each pass posts a message and then yields so the async collector can run. The loop ends
        // only when a post returned non-null and the collector has its first value, so a post made
        // before the subscription was live is simply repeated.
        while (im.postC2CCustomMessage("fan-1", "hello".toByteArray()) == null || !message.isCompleted) yield()
        assertEquals("hello", message.await())
        im.unInitSDK()
    }

    @Test
    fun aNewerSubscriptionOfTheChannelOutlivesTheOlderOne() = runBlocking {
        val im = V2TIMManager.getInstance().apply { initSDK(RuntimeEnvironment.getApplication(), 1, V2TIMSDKConfig()) }
        val repo = SubscribeRepositoryImpl(im)
        repo.loadUserCredentials("fan-1", "sig").first()
        val older = Channel<String>(Channel.UNLIMITED)
        val newer = Channel<String>(Channel.UNLIMITED)
        val olderJob = launch { repo.refreshToken("ch1").collect { older.send(it) } }
        // The older flow is fed until it has received something, which shows its subscription is
        // live before the newer one starts.
        while (older.tryReceive().isFailure) { im.postC2CCustomMessage("fan-1", "a".toByteArray()); yield() }
        val newerJob = launch { repo.refreshToken("ch1").collect { newer.send(it) } }
        // The same feeding loop confirms the newer subscription is live while the older one is
        // still collecting.
        while (newer.tryReceive().isFailure) { im.postC2CCustomMessage("fan-1", "b".toByteArray()); yield() }

        olderJob.cancelAndJoin()
        im.postC2CCustomMessage("fan-1", "hello".toByteArray())
        // After the older job is cancelled, a new hello must still reach the newer flow within 5
        // seconds. The loop skips any a or b values still queued in the channel. On timeout
        // withTimeoutOrNull gives null, and the assertion fails.
        assertEquals(true, withTimeoutOrNull(5_000) { while (newer.receive() != "hello") Unit; true })
        newerJob.cancelAndJoin()
        im.unInitSDK()
    }
}
