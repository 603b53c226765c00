/*
 * Takes the moment feed view model from Koin and refreshes it until the seeded moment appears. It
 * then toggles an emoji on that moment and polls the backend until the moment's emoji count reads
 * 1.
 */
package com.zalvatec.bloomingtalk.moments

import app.moment.action.MomentAction
import com.zalvatec.bloomingtalk.moment.feed.viewmodel.MomentFeedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The moment feed loads the followed artist's moment, and an emoji tapped on it lands on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MomentFeedJobTest {
    private val start = MomentsStart()

    @After
    fun stop() = start.stop()

    @Test
    fun theFeedShowsTheArtistsMomentAndSendsAnEmoji() {
        val viewModel = start.get<MomentFeedViewModel>()
        viewModel.handleIntent(MomentAction.Refresh)
        start.await("the feed") { viewModel.state.value.moments.isNotEmpty() }
        // Picks the moment by id, so any other moments in the feed do not matter.
        val moment = viewModel.state.value.moments.first { it.id == start.momentId }
        assertEquals("Hello from Haneul", moment.text)

        viewModel.handleIntent(MomentAction.ToggleEmoji(moment, "\uD83D\uDE00"))
        // The count is read from the backend, not the view model, so the toggle must have reached
        // the server.
        start.await("the emoji on the stand-in") {
            start.api("GET", "api/moments/${start.momentId}")["moment"].asJsonObject["emoji_cnt"].asInt == 1
        }
    }
}
