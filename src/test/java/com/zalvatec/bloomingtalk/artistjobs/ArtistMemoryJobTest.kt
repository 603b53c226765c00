package com.zalvatec.bloomingtalk.artistjobs

import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.memory.view.MemoryActivity
import com.zalvatec.bloomingtalk.start.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * In the artist build (`-Dartist`), on MemoryActivity as the companion chat opens it: a tapped memory opens its
 * sheet, the edit saved there (made private) reaches the stand-in and the list, and the tip opens MemoryDetailActivity,
 * which its close button closes.
 */
@RunWith(RobolectricTestRunner::class)
class ArtistMemoryJobTest {
    private val s = ArtistSession()

    @After
    fun stop() = s.stop()

    @Test
    fun aMemoryIsEditedFromTheListAndTheTipOpensTheDetail() {
        assumeTrue("the companion's texts are the artist build's", BuildConfig.IS_ARTIST)
        val driver = AppDriver(s.app)
        driver.launch(MemoryActivity.createIntent(s.app))
        driver.click("Likes to talk about spring songs")
        driver.enterText(0, "Loves spring songs most")
        driver.click("Private")
        driver.click("Save")
        driver.awaitText("Private 2")
        val memory = s.call(s.token, "GET", "api/artists/memories").asJsonObject["memories"].asJsonArray
            .map { it.asJsonObject }.single { it["id"].asLong == 801L }
        assertEquals("Loves spring songs most" to "private", memory["content"].asString to memory["privacy"].asString)
        driver.click("About memories")
        driver.awaitActivity("MemoryDetailActivity")
        driver.click("Close")
        driver.await("the detail closed") { driver.activity.isFinishing }
    }
}
