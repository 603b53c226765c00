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
import java.time.LocalDate
import stubs.backend.BackendServer

/**
 * From the launcher through onboarding (artist selection, phone number, SMS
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

    /** From the launcher to the sign-up form, filled in with [birth] as the date of birth, sent. */
    private fun signUp(birth: LocalDate): AppDriver {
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
        datePicker.updateDate(birth.year, birth.monthValue - 1, birth.dayOfMonth)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.click("Gender")
        app.awaitText("Female")
        app.click("Female")
        app.click("Start")
        return app
    }

    @Test
    fun signUpByPhoneFromTheLauncherOpensHomeWithItsTabs() {
        val app = signUp(LocalDate.of(2000, 1, 1))
        app.awaitActivity("HomeActivity")
        app.await("the fan tabs") { app.texts().containsAll(listOf("Moments", "DM", "Call", "Me")) }
        assertTrue(app.texts().containsAll(listOf("Moments", "DM", "Call", "Me")))
    }

    /** The stand-in refuses a birth date under the tenant's minimum age (412); the app stops at the under-age screen. */
    @Test
    fun signingUpUnderTheMinimumAgeOpensTheUnderAgeScreen() {
        signUp(LocalDate.now().minusYears(10)).awaitActivity("UnderAgeActivity")
    }
}
