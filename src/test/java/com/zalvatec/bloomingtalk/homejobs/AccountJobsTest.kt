package com.zalvatec.bloomingtalk.homejobs

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.CheckBox
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * From a signed-in start against the backend stand-in: the profile (edit, with the empty
 * name refused, and the birth date from its picker), sign-out, account deletion, the service
 * restriction screen of a penalised fan and minor mode (a PIN set twice, a wrong PIN refused).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AccountJobsTest {
    /**
     * Created in each test, so stop() checks isInitialized in case setup failed.
     */
    private lateinit var home: SignedInHome

    @After
    fun stop() { if (::home.isInitialized) home.stop() }

    /**
     * Me tab, then tapping the fan's name opens ProfileActivity, and the name shown there marks it
     * as loaded.
     */
    private fun openProfile() {
        home.openTab("Me")
        home.driver.awaitText(home.name)
        home.tap(home.name)
        home.driver.awaitActivity("ProfileActivity")
        home.driver.awaitText(home.name)
    }

    /**
     * The name stored on the server.
     */
    private fun userName() = home.api("GET", "api/users/me").asJsonObject["user"].asJsonObject["name"].asString

    @Test
    fun theProfileEditRefusesAnEmptyNameAndSavesANewOne() {
        home = SignedInHome(name = "Oldname")
        openProfile()
        home.tap("Edit")
        // An empty name is refused with the length notice, and the server keeps the old name.
        home.type("")
        home.tap("Update")
        home.driver.awaitText("Use 2 to 20 letters or digits.")
        assertEquals("Oldname", userName())
        home.type("Newname")
        home.tap("Update")
        home.driver.await("the new name on the stand-in") { userName() == "Newname" }
    }

    @Test
    fun theProfileEditPicksABirthDateAndSendsItAsADate() {
        home = SignedInHome()
        openProfile()
        home.tap("Edit")
        // Tapping the date shown opens the date picker as the latest dialog.
        home.tap("1990.01.01")
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months count from 0, so 4 is May and the server should get 1997-05-21.
        picker.updateDate(1997, 4, 21)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        home.tap("Update")
        home.driver.await("the birth date on the stand-in") {
            home.api("GET", "api/users/me").asJsonObject["user"].asJsonObject["birth_date"].asString == "1997-05-21"
        }
    }

    @Test
    fun signingOutClearsTheSessionAndReturnsToOnboarding() {
        home = SignedInHome()
        openProfile()
        // The first tap opens the confirmation, and the second confirms it.
        home.tap("Sign Out")
        home.tap("Sign out")
        home.driver.awaitActivity("OnboardingActivity")
        // The session token is removed from preferences.
        assertNull(home.prefs().getString("USER_TOKEN", null))
    }

    @Test
    fun deletingTheAccountRemovesTheUserFromTheStandIn() {
        home = SignedInHome()
        openProfile()
        home.tap("Delete Account")
        home.driver.awaitActivity("DeleteAccountActivity")
        // The notice counts the free trial's days, as the stand-in gives them.
        val days = home.api("GET", "api/chats/chatrooms/free-trial").asJsonObject["free_trial_total_days"].asInt
        home.driver.awaitText("Your chats, purchases and $days free trial days will be removed.")
        // The checkbox is ticked before the delete button is pressed.
        home.driver.activity.findViewById<CheckBox>(com.zalvatec.bloomingtalk.R.id.confirmCheckbox)!!.performClick()
        // The screen title reads "Delete account" as well; the button is taken by its id.
        home.driver.activity.findViewById<android.view.View>(com.zalvatec.bloomingtalk.R.id.deleteButton)!!.performClick()
        // Confirms the deletion in the final prompt.
        home.tap("Delete")
        home.driver.awaitActivity("OnboardingActivity")
        // Reading the profile fails once the user is gone from the server.
        assertTrue(runCatching { userName() }.isFailure)
    }

    @Test
    fun aPenalisedFanReachesTheRestrictionScreenWhichLeadsToDeletion() {
        // The stand-in's seeded fan under a penalty since 2024-05-01: its calls are answered 451.
        home = SignedInHome(phone = "+821045100000")
        // The restriction screen opens on its own after sign-in.
        home.driver.awaitActivity("ServiceRestrictionActivity")
        // The penalty's start date is shown in dotted form.
        home.driver.awaitText("2024.05.01")
        home.tap("Delete account")
        home.driver.awaitActivity("DeleteAccountActivity")
    }

    @Test
    fun minorModeTakesAPinTwiceAndRefusesAWrongOne() {
        // A separate seeded phone number for this flow.
        home = SignedInHome(phone = "+8613800001111")
        // commit() writes at once, so the number is stored before the settings screen opens.
        home.prefs().edit().putString("USER_PHONE_NUMBER", home.phone).commit()
        home.open("settings.SettingActivity")
        home.tap("Minor mode")
        home.driver.awaitActivity("MinorModeActivity")
        home.tap("Turn on")
        // The PIN is entered once, then again to confirm it.
        home.type("1234")
        home.tap("Next")
        home.type("1234")
        home.tap("Confirm")
        // The device-side flag is set in preferences.
        home.driver.await("minor mode on") { home.prefs().getBoolean("MINOR_MODE_ENABLED", false) }
        // The server accepts the PIN that was set.
        assertTrue(runCatching { home.post("api/users/minor-mode/verify", "password" to "1234") }.isSuccess)

        // The first tap opens the PIN entry, and the second submits it.
        home.tap("Turn off")
        home.type("9999")
        home.tap("Turn off")
        home.driver.await("the wrong-PIN toast") { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        // The wrong PIN leaves minor mode on.
        assertTrue(home.prefs().getBoolean("MINOR_MODE_ENABLED", false))
        // The server refuses the wrong PIN too.
        assertFalse(runCatching { home.post("api/users/minor-mode/verify", "password" to "9999") }.isSuccess)
    }
}
