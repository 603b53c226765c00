package com.zalvatec.bloomingtalk.start

import android.app.DatePickerDialog
import android.content.DialogInterface
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer

/**
 * Jobs 1, 2, 6, 8 and 14: from the launcher through onboarding (artist selection, phone number, SMS
 * code from the backend stand-in with a wrong code first, sign-up form) to the home screen's tabs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartPathTest {
    private val backend = BackendServer()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty("bloomingtalk.server", backend.baseUrl())
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
        System.clearProperty("bloomingtalk.server")
    }

    @Test
    fun signUpByPhoneFromTheLauncherOpensHomeWithItsTabs() {
        val app = AppDriver(RuntimeEnvironment.getApplication())
        app.launchLauncher()
        app.awaitActivity("OnboardingActivity")

        app.click("Sign up")
        app.await("the onboarding artists") { app.has("Haneul") }
        app.click("Haneul")
        app.click("Start talking")

        app.awaitText("Enter your phone number")
        app.enterText(0, "1012345678")
        app.checkAll()
        app.click("Send code")

        app.awaitText("We sent a 6-digit code to")
        val sentTo = app.texts().first { "We sent a 6-digit code to" in it }
        val phone = Regex("""to (\+\d+) (\d+)""").find(sentTo)!!.destructured.let { (dial, digits) -> dial + digits }
        val code = backend.lastSmsCode(phone)!!
        app.enterText(0, if (code == "000000") "111111" else "000000")
        app.click("Verify")
        app.awaitText("Wrong code")
        app.enterText(0, code)
        app.click("Verify")

        app.awaitText("Tell us about you")
        app.enterText(0, "Bloomfan")
        app.click("Date of birth")
        val datePicker = ShadowDialog.getLatestDialog() as DatePickerDialog
        datePicker.updateDate(2000, 0, 1)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.click("Gender")
        app.awaitText("Female")
        app.click("Female")
        app.click("Start")

        app.awaitActivity("HomeActivity")
        app.await("the fan tabs") { app.texts().containsAll(listOf("Moments", "DM", "Call", "Me")) }
        assertTrue(app.texts().containsAll(listOf("Moments", "DM", "Call", "Me")))
    }
}
