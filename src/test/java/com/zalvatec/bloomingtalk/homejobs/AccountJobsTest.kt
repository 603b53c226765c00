package com.zalvatec.bloomingtalk.homejobs

import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 9-13 from a signed-in start against the backend stand-in: the profile (edit, with the empty
 * name refused), sign-out, account deletion, the service restriction screen and minor mode (a PIN
 * set twice, a wrong PIN refused).
 */
@Ignore("needs the manifest's MainApplication, which is out of the build until di/AppModules compiles")
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AccountJobsTest {
    private lateinit var home: SignedInHome

    @After
    fun stop() = home.stop()

    private fun openProfile() {
        home.driver.click("Me")
        home.driver.awaitText(home.name)
        home.driver.click(home.name)
        home.driver.awaitActivity("ProfileActivity")
        home.driver.awaitText(home.name)
    }

    private fun userName() = home.api("GET", "api/users/me").asJsonObject["user"].asJsonObject["name"].asString

    @Test
    fun theProfileEditRefusesAnEmptyNameAndSavesANewOne() {
        home = SignedInHome(name = "Oldname")
        openProfile()
        home.driver.click("Edit")
        home.driver.enterText(0, "")
        home.driver.click("Update")
        home.driver.awaitText("Use 2 to 20 letters or digits.")
        assertEquals("Oldname", userName())
        home.driver.enterText(0, "Newname")
        home.driver.click("Update")
        home.driver.await("the new name on the stand-in") { userName() == "Newname" }
    }

    @Test
    fun signingOutClearsTheSessionAndReturnsToOnboarding() {
        home = SignedInHome()
        openProfile()
        home.driver.click("Sign Out")
        home.driver.click("Sign out")
        home.driver.awaitActivity("OnboardingActivity")
        assertNull(home.prefs().getString("USER_TOKEN", null))
    }

    @Test
    fun deletingTheAccountRemovesTheUserFromTheStandIn() {
        home = SignedInHome()
        openProfile()
        home.driver.click("Delete Account")
        home.driver.awaitActivity("DeleteAccountActivity")
        home.driver.activity.findViewById<CheckBox>(com.zalvatec.bloomingtalk.R.id.confirmCheckbox)!!.performClick()
        home.driver.click("Delete account")
        home.driver.click("Delete")
        home.driver.awaitActivity("OnboardingActivity")
        assertTrue(runCatching { userName() }.isFailure)
    }

    @Test
    fun theRestrictionScreenShowsTheDayAndLeadsToDeletion() {
        home = SignedInHome()
        home.open("restriction.view.ServiceRestrictionActivity", "penalty_started_at" to "2024-05-01T12:00:00Z")
        home.driver.awaitText("2024.05.01")
        home.driver.click("Delete account")
        home.driver.awaitActivity("DeleteAccountActivity")
    }

    @Test
    fun minorModeTakesAPinTwiceAndRefusesAWrongOne() {
        home = SignedInHome(phone = "+8613800001111")
        home.prefs().edit().putString("USER_PHONE_NUMBER", home.phone).commit()
        home.open("settings.SettingActivity")
        home.driver.click("Minor mode")
        home.driver.awaitActivity("MinorModeActivity")
        home.driver.click("Turn on")
        home.driver.enterText(0, "1234")
        home.driver.click("Next")
        home.driver.enterText(0, "1234")
        home.driver.click("Confirm")
        home.driver.await("minor mode on") { home.prefs().getBoolean("MINOR_MODE_ENABLED", false) }
        assertTrue(runCatching { home.post("api/users/minor-mode/verify", "password" to "1234") }.isSuccess)

        home.driver.click("Turn off")
        home.driver.enterText(0, "9999")
        home.driver.click("Turn off")
        home.driver.await("the wrong-PIN toast") { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        assertTrue(home.prefs().getBoolean("MINOR_MODE_ENABLED", false))
        assertFalse(runCatching { home.post("api/users/minor-mode/verify", "password" to "9999") }.isSuccess)
    }
}
