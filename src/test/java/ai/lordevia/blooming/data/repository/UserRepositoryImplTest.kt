package ai.lordevia.blooming.data.repository

import android.app.Application
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import prefs.PreferenceStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserRepositoryImplTest {
    @Test
    fun profileEditPatchesTheUser() {
        val http = HttpFixture()
        val repo = UserRepositoryImpl(http.api(), PreferenceStore(RuntimeEnvironment.getApplication()), OkHttpClient())
        val (saved, request) = http.check("""{"success":true}""") {
            repo.updateArtistProfile(7L, "Mina", "img.jpg", "female", "KR", "2000-01-01")
        }
        assertEquals(true, saved)
        request.assertSent("PATCH", "/v1/api/users/7",
            """{"name":"Mina","profile_image":"img.jpg","gender":"female","country":"KR","birth_date":"2000-01-01"}""")
    }
}
