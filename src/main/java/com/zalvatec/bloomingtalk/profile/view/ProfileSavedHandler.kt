/*
 * Success callback for a profile save. It shows a translated toast, which is empty when the lookup
 * returns null, then notifies the caller and navigates back.
 */
package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import android.widget.Toast
import com.zalvatec.bloomingtalk.util.Common

// Success toast + navigation back.
internal class ProfileSavedHandler(
    private val context: Context,
    private val onProfileUpdated: () -> Unit,
    private val onBackPress: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val message = Common.getFanTranslation(context, "settings", "setting_profile_toast_1") ?: ""
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Runs before onBackPress, so the update is reported before leaving.
        onProfileUpdated()
        onBackPress()
    }
}
