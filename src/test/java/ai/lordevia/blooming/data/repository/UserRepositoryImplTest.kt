/*
 * Tests UserRepositoryImpl in two ways. A profile edit is sent through HttpFixture as a PATCH. A
 * version check goes to the root named by the bloomingtalk.server system property, outside the
 * Retrofit v1 base path, and reports success as a boolean.
 */
package ai.lordevia.blooming.data.repository

import android.app.Application
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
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
        // The five profile arguments map one to one onto body fields, and the user id 7 goes into
        // the path.
        request.assertSent("PATCH", "/v1/api/users/7",
            """{"name":"Mina","profile_image":"img.jpg","gender":"female","country":"KR","birth_date":"2000-01-01"}""")
    }

    @Test
    fun serverCheckGoesToTheConfiguredServer() {
        val http = HttpFixture()
        val repo = UserRepositoryImpl(http.api(), PreferenceStore(RuntimeEnvironment.getApplication()), OkHttpClient())
        // The repository finds its server through this property. The finally block clears it so
        // later tests in the same JVM do not see it.
        System.setProperty("bloomingtalk.server", http.server.url("/").toString().trimEnd('/'))
        try {
            // An empty 200 reply is enough for the check to return true.
            http.server.enqueue(MockResponse())
            assertEquals(true, runBlocking { repo.setArtistNotification(false, "1.0", "bloom") })
            // The query holds only version, tenant_name and os, so the false argument adds no
            // parameter here.
            http.server.takeRequest().assertSent("GET", "/api/utils/version/check?version=1.0&tenant_name=bloom&os=ANDROID")
            http.server.enqueue(MockResponse().setResponseCode(503))
            // A 503 status comes back as false rather than as a thrown exception.
            assertEquals(false, runBlocking { repo.setArtistNotification(false, "1.0", "bloom") })
        } finally {
            System.clearProperty("bloomingtalk.server")
        }
    }
}
