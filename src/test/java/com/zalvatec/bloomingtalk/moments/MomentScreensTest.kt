/*
 * Launches FanMomentDetailActivity through its createIntent factory on a fixed 411 by 891 dp
 * xxhdpi screen. It waits for the moment text, the author name and a seeded comment to appear.
 */
package com.zalvatec.bloomingtalk.moments

import android.content.Intent
import com.zalvatec.bloomingtalk.moment.detail.fan.view.FanMomentDetailActivity
import com.zalvatec.bloomingtalk.start.AppDriver
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The fan moment detail, opened as push routing opens it, shows the moment with its author and a comment row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class MomentScreensTest {
    private val start = MomentsStart()

    @After
    fun stop() = start.stop()

    @Test
    fun theFanMomentDetailScreenShowsTheMoment() {
        // The comment is posted before launch so it is part of the first load.
        start.api("POST", "api/moments/${start.momentId}/comments", """{"content":"First!"}""")
        val driver = AppDriver(RuntimeEnvironment.getApplication())
        driver.launch(FanMomentDetailActivity.createIntent(RuntimeEnvironment.getApplication(), start.momentId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        driver.awaitText("Hello from Haneul")
        driver.awaitText("Haneul")
        driver.awaitText("First!")
    }
}
