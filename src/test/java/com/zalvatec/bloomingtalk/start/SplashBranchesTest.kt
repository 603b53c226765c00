/*
 * Each test writes a changed copy of the seed JSON to a temporary file, starts a BackendServer on
 * it and sets the bloomingtalk.server property to its base URL. Only then does it launch the
 * launcher activity through AppDriver and wait for its branch's screen or dialog. stop clears
 * Koin, the server and the property, so no state carries into the next test.
 */
package com.zalvatec.bloomingtalk.start

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zalvatec.bloomingtalk.R
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.nio.file.Files
import java.nio.file.Path

/**
 * The splash's branches against the backend stand-in, each with its own server state:
 * a forced update, a declined privacy policy in the CN region, no session (onboarding) and a stored
 * session (home).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class SplashBranchesTest {
    /**
     * Nullable so stop still works for a test that failed before starting a server.
     */
    private var backend: BackendServer? = null
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the stand-in on the seed changed by [edit] and points the app at it. */
    private fun startBackend(edit: (JsonObject) -> Unit = {}): BackendServer {
        // The path is relative to the working directory, so the tests must run where
        // ../stubs/backend/seed.json resolves.
        val seed = JsonParser.parseString(Files.readString(Path.of("../stubs/backend/seed.json"))).asJsonObject
        edit(seed)
        // The edited seed goes to a temporary file, so the shared seed file stays unchanged.
        val file = Files.createTempFile("seed", ".json").apply { Files.writeString(this, seed.toString()) }
        return BackendServer(file).also {
            it.start()
            backend = it
            // The property must be set before the app launches, so startBackend comes before
            // AppDriver in every test.
            System.setProperty("bloomingtalk.server", it.baseUrl())
        }
    }

    @After
    fun stop() {
        stopKoin()
        backend?.stop()
        System.clearProperty("bloomingtalk.server")
    }

    @Test
    fun aVersionBelowTheMinimumOnlyOffersTheUpdate() {
        // Raises the required minimum to 9.0.0 so that the installed app version falls below it.
        startBackend { it.getAsJsonObject("tenant").getAsJsonObject("app_version").addProperty("minimum", "9.0.0") }
        val driver = AppDriver(app).apply { launchLauncher() }
        driver.awaitText("A new version is required. Please update the app.")
        driver.click("Update")
        // Update must open a VIEW intent to the site while the splash stays the current activity.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.app-site.example", opened.dataString)
        assertEquals("SplashActivity", driver.activity.javaClass.simpleName)
    }

    @Test
    fun decliningThePrivacyPolicyInTheCnRegionClosesTheApp() {
        startBackend { it.getAsJsonObject("tenant").addProperty("geo_country", "CN") }
        val driver = AppDriver(app).apply { launchLauncher() }
        // The dialog is built asynchronously, so the test waits until it shows its decline button.
        driver.await("the privacy policy dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_disagree) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree)!!.performClick()
        driver.await("the splash to close") { driver.activity.isFinishing }
        // Declining finishes the splash and starts no other activity.
        assertTrue(shadowOf(app).nextStartedActivity == null)
    }

    @Test
    fun withoutASessionTheSplashOpensOnboarding() {
        startBackend()
        val driver = AppDriver(app).apply { launchLauncher() }
        driver.awaitActivity("OnboardingActivity")
    }

    @Test
    fun aStoredSessionGoesFromTheSplashToHome() {
        val server = startBackend()
        val token = BackendCalls(server).signIn("+821055550000", name = "Returning")
        // The token is written under USER_TOKEN in the "pref" file with a synchronous commit,
        // before launch, so the splash finds a stored session.
        app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", token).commit()
        val driver = AppDriver(app).apply { launchLauncher() }
        driver.awaitActivity("HomeActivity")
    }
}
