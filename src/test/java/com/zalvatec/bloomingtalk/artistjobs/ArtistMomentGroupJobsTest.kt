package com.zalvatec.bloomingtalk.artistjobs

import app.comment.action.CommentAction
import com.zalvatec.bloomingtalk.group.viewmodel.ArtistGroupChatViewModel
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Artist moment detail (JOBS.md H 63) and group broadcast (H 59) from a signed-in artist against the backend stand-in,
 * through the real MainApplication's Koin graph.
 */
@RunWith(RobolectricTestRunner::class)
class ArtistMomentGroupJobsTest {
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun theArtistRepliesToAFansCommentOnAMoment() {
        val (fan, _) = s.fan("+821077773333", "Commentfan")
        s.call(fan, "POST", "api/moments/701/comments", mapOf("content" to "Lovely photo"))
        val vm = s.get<ArtistMomentDetailViewModel>()
        vm.setMomentId(701)
        vm.dispatchIntent(CommentAction.Load)
        s.await("the moment and its comments") { vm.state.value.moment != null && vm.state.value.comments.isNotEmpty() }
        val comment = vm.state.value.comments.single()
        assertEquals("Lovely photo", comment.content)
        vm.dispatchIntent(CommentAction.StartReply(comment))
        vm.dispatchIntent(CommentAction.SetInput("Thank you!"))
        vm.dispatchIntent(CommentAction.Send)
        s.await("the reply") { vm.state.value.input.isEmpty() && !vm.state.value.isSending }
        val replies = s.call(fan, "GET", "api/moments/701/comments/${comment.id}/replies").toString()
        assertTrue(replies, "Thank you!" in replies)
    }

    @Test
    fun aMissingMomentShowsTheErrorState() {
        val vm = s.get<ArtistMomentDetailViewModel>()
        vm.setMomentId(999_999)
        vm.dispatchIntent(CommentAction.Load)
        s.await("the error state") { !vm.state.value.isLoading }
        assertTrue(vm.state.value.moment == null && vm.state.value.error != null)
    }

    @Test
    fun aGroupBroadcastReachesTheFansHistory() {
        val (fan, channel) = s.fan("+821077774444", "Groupfan")
        val vm = s.get<ArtistGroupChatViewModel>()
        vm.text.value = "Good morning, everyone"
        vm.sendText("Good morning, everyone", emptyList())
        s.await("the broadcast") { vm.text.value == "" }
        val history = s.call(fan, "GET", "api/chats/chatrooms/$channel/history").toString()
        assertTrue(history, "Good morning, everyone" in history)
    }

    @Test
    fun aBroadcastOverTheByteLimitIsNotSent() {
        val vm = s.get<ArtistGroupChatViewModel>()
        vm.sendText("가".repeat(501), emptyList())
        s.await("the stand-in") { true }
        assertEquals(0, s.call(s.token, "GET", "api/fancare").asJsonObject["fancare"].asJsonArray.size())
    }
}
