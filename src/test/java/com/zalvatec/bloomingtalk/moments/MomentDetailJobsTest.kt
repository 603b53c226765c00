/*
 * Drives two comment view models taken from the app's Koin graph against the BackendServer that
 * MomentsStart starts. Each result is checked on both view model state and the backend. The first
 * test loads the fan moment detail, sends a blank and then a real comment, and reports the moment
 * through the confirm dialog. The second loads a comment's replies and sends another.
 */
package com.zalvatec.bloomingtalk.moments

import app.comment.action2.CommentAction
import app.content.CommentAction as MomentDialog
import com.zalvatec.bloomingtalk.moment.commentdetail.viewmodel.MomentCommentDetailViewModel
import com.zalvatec.bloomingtalk.moment.common.MomentCommentArgs
import com.zalvatec.bloomingtalk.moment.detail.fan.viewmodel.FanMomentDetailViewModel
import commentscreen.ScreenAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fan moment detail (comment, empty comment, report) and a comment's replies. */
@RunWith(RobolectricTestRunner::class)
class MomentDetailJobsTest {
    private val start = MomentsStart()

    @After
    fun stop() = start.stop()

    /**
     * Reads the comment list straight from the backend, independent of the view model's state.
     */
    private fun comments() = start.api("GET", "api/moments/${start.momentId}/comments")["comments"].asJsonArray

    @Test
    fun theDetailSendsACommentButNotAnEmptyOneAndReportsTheMoment() {
        start.api("POST", "api/moments/${start.momentId}/comments", """{"content":"First!"}""")
        val viewModel = start.get<FanMomentDetailViewModel>()
        viewModel.setCurrentUserId(start.momentId)
        viewModel.handleIntent(CommentAction.Load)
        start.await("the moment") { viewModel.state.value.moment != null }
        assertEquals("Hello from Haneul", viewModel.state.value.moment!!.text)
        // Comments load separately from the moment, so this wait is on isLoadingComments clearing.
        start.await("the comments") { !viewModel.state.value.isLoadingComments }
        assertEquals(listOf("First!"), viewModel.state.value.comments.map { it.content })

        // Three spaces only; the check below expects the backend to still hold just the one seeded
        // comment, so whitespace-only input is not sent.
        viewModel.handleIntent(CommentAction.SetInput("   "))
        viewModel.handleIntent(CommentAction.Send)
        start.await("idle") { !viewModel.state.value.isSending }
        assertEquals(1, comments().size())

        viewModel.handleIntent(CommentAction.SetInput("So lovely!"))
        viewModel.handleIntent(CommentAction.Send)
        start.await("the comment on the stand-in") { comments().size() == 2 }
        // Index 0 holds the new comment, so the backend lists the newest first.
        assertEquals("So lovely!", comments()[0].asJsonObject["content"].asString)

        viewModel.handleIntent(CommentAction.RequestReportMoment)
        // RequestReportMoment opens the report dialog and ConfirmDialog confirms it; the wait ends
        // when the dialog state becomes ReportSuccess.
        viewModel.handleIntent(CommentAction.ConfirmDialog)
        start.await("the report confirmed") { viewModel.state.value.dialog == MomentDialog.ReportSuccess }
    }

    @Test
    fun theCommentThreadLoadsRepliesAndSendsOne() {
        val comment = start.api("POST", "api/moments/${start.momentId}/comments", """{"content":"First!"}""")["comment"].asJsonObject
        val commentId = comment["id"].asLong
        start.api("POST", "api/moments/${start.momentId}/comments/$commentId/replies", """{"content":"Me too"}""")
        val viewModel = start.get<MomentCommentDetailViewModel>()
        // The args rebuild the seeded comment: its id, the fan as author, its text and the
        // backend's created_at.
        viewModel.initialize(start.momentId, MomentCommentArgs(commentId, start.fanId, "Fan", "", "First!",
            comment["created_at"].asString, "approve", 1, null, false))
        viewModel.dispatch(ScreenAction.Load)
        start.await("the reply") { viewModel.state.value.replies.isNotEmpty() }
        assertEquals("Me too", viewModel.state.value.replies.single().content)

        viewModel.dispatch(ScreenAction.SetInput("Thanks"))
        viewModel.dispatch(ScreenAction.Send)
        // Replies are counted on the backend: the seeded one plus the sent one makes 2.
        start.await("the new reply on the stand-in") {
            start.api("GET", "api/moments/${start.momentId}/comments/$commentId/replies")["replies"].asJsonArray.size() == 2
        }
    }
}
