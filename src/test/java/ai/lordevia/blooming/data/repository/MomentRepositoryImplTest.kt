/*
 * Checks that MomentRepositoryImpl.publishMoment posts the text of a new moment together with its
 * attached files, through HttpFixture.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import app.model.MomentFileModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MomentRepositoryImplTest {
    @Test
    fun artistPostsAMoment() {
        val http = HttpFixture()
        val repo = MomentRepositoryImpl(http.api())
        val (posted, request) = http.check("""{"success":true}""") {
            repo.publishMoment("hello", listOf(MomentFileModel(null, "https://cdn/a.jpg", "image", null, null, 0)))
        }
        assertEquals(true, posted)
        // Of the MomentFileModel, only url and type reach the body. The null fields and the
        // trailing 0 do not appear in it.
        request.assertSent("POST", "/v1/api/moments", """{"content":"hello","files":[{"url":"https://cdn/a.jpg","type":"image"}]}""")
    }
}
