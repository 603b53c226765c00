package com.zalvatec.bloomingtalk.profile.view

import android.content.Context
import android.widget.Toast
import com.zalvatec.bloomingtalk.util.Common

// Error toast on save failure; the error is a translation key.
internal class ProfileSaveErrorHandler(
    private val context: Context
) : (String) -> Unit {
    /**
     * The error is a settings translation key; an unknown key shows an empty toast.
     */
    override fun invoke(error: String) {
        val message = Common.getFanTranslation(context, "settings", error) ?: ""
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
