/*
 * Three cases drive ArtistMomentDetailViewModel directly, taken from the app's Koin graph through
 * the session, and one launches ArtistMomentDetailActivity through AppDriver. Each case sets the
 * moment id before dispatching CommentAction.Load, then polls vm.state.value with s.await because
 * the actions are handled asynchronously. Results are checked in the state and, for the reply, by
 * reading the server back as the fan. Moment 701 is expected to exist on the server and 999_999 is
 * not.
 */
package com.zalvatec.bloomingtalk.artistjobs

import app.comment.action.CommentAction
import com.zalvatec.bloomingtalk.moment.detail.artist.view.ArtistMomentDetailActivity
import com.zalvatec.bloomingtalk.moment.detail.artist.viewmodel.ArtistMomentDetailViewModel
import com.zalvatec.bloomingtalk.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Artist moment detail from a signed-in artist against the backend stand-in, through the real
 * MainApplication's Koin graph (the group broadcast is GroupBroadcastJobTest's).
 */
@RunWith(RobolectricTestRunner::class)
class ArtistMomentGroupJobsTest {
    /**
     * JUnit builds a new instance for each test, so each case starts its own server and signs the
     * artist in again.
     */
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun theArtistRepliesToAFansCommentOnAMoment() {
        // The fan's chat channel is not needed here, only the token to post as the fan.
        val (fan, _) = s.fan("+821077773333", "Commentfan")
        s.call(fan, "POST", "api/moments/701/comments", mapOf("content" to "Lovely photo"))
        val vm = s.get<ArtistMomentDetailViewModel>()
        vm.setMomentId(701)
        vm.dispatchIntent(CommentAction.Load)
        // Both parts must hold: the moment loaded and the fan's comment arrived.
        s.await("the moment and its comments") { vm.state.value.moment != null && vm.state.value.comments.isNotEmpty() }
        // single() also fails the test if any comment other than the fan's shows up.
        val comment = vm.state.value.comments.single()
        assertEquals("Lovely photo", comment.content)
        // The reply target is set before the input and Send, so the text goes out as a reply to
        // this comment.
        vm.dispatchIntent(CommentAction.StartReply(comment))
        vm.dispatchIntent(CommentAction.SetInput("Thank you!"))
        vm.dispatchIntent(CommentAction.Send)
        // An emptied input with no send running is taken as the send having finished.
        s.await("the reply") { vm.state.value.input.isEmpty() && !vm.state.value.isSending }
        // Read back as the fan from the comment's replies, so the check is on the server and not
        // only in the view model.
        val replies = s.call(fan, "GET", "api/moments/701/comments/${comment.id}/replies").toString()
        assertTrue(replies, "Thank you!" in replies)
    }

    @Test
    fun theArtistsNewCommentJoinsTheCommentList() {
        val vm = s.get<ArtistMomentDetailViewModel>()
        vm.setMomentId(701)
        vm.dispatchIntent(CommentAction.Load)
        // Unlike the reply case, an empty comment list also ends this wait.
        s.await("the moment and its comments") { vm.state.value.moment != null && !vm.state.value.isLoadingComments }
        vm.dispatchIntent(CommentAction.SetInput("Hello everyone"))
        vm.dispatchIntent(CommentAction.Send)
        s.await("the comment") { vm.state.value.input.isEmpty() && !vm.state.value.isSending }
        // The artist's new comment is expected at the head of the list.
        assertEquals("Hello everyone", vm.state.value.comments.firstOrNull()?.content)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theCommentTitleCountsCommentsBeyondTheFirstPage() {
        val (fan, _) = s.fan("+821077774444", "Manyfan")
        // Fifteen comments, more than one page of ten.
        repeat(15) { s.call(fan, "POST", "api/moments/701/comments", mapOf("content" to "Comment $it")) }
        val driver = AppDriver(s.app)
        driver.launch(ArtistMomentDetailActivity.createIntent(s.app, 701))
        // The screen loads the comments 10 at a time; the title counts all 15.
        driver.awaitText("Comments 15")
    }

    @Test
    fun aMissingMomentShowsTheErrorState() {
        val vm = s.get<ArtistMomentDetailViewModel>()
        vm.setMomentId(999_999)
        vm.dispatchIntent(CommentAction.Load)
        // isLoading turning false ends the wait whether the load failed or not; the assert below
        // tells which.
        s.await("the error state") { !vm.state.value.isLoading }
        assertTrue(vm.state.value.moment == null && vm.state.value.error != null)
    }
}
