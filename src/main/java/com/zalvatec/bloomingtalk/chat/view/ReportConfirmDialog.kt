package com.zalvatec.bloomingtalk.chat.view

import android.content.Context
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * Asks before a message of [name] is reported; [onResult] gets true for the report button and false for cancel.
 */
class ReportConfirmDialog(
    context: Context,
    name: String,
    isDarkMode: Boolean,
    onResult: (Boolean) -> Unit,
) {
    private val dialog = ConfirmDialog(
        context,
        LocalizedStrings.loadString(context, "report", "report_popup_1_text", mapOf("name" to name)).orEmpty(),
        LocalizedStrings.loadString(context, "report", "report_popup_1_cta_2").orEmpty(),
        LocalizedStrings.loadString(context, "report", "report_popup_1_cta_1").orEmpty(),
        { onResult(true) },
        { onResult(false) },
        isDarkMode = isDarkMode,
    )

    fun show() = dialog.show()
}
