/*
 * Runs an action only after the user has agreed to a usage notice, asking once and remembering the
 * answer. If notices are disabled or the stored flag is already true, onAgree runs at once.
 * Otherwise a ConfirmDialog is shown. Its positive button saves the flag and calls onAgree, while
 * closing it any other way calls onDismiss.
 */
package com.zalvatec.bloomingtalk.permission

import android.app.Activity
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.dialogs.ConfirmDialog
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import prefs.PreferenceStore

object PermissionRationaleDialog {
    private val TITLE get() = "权限使用说明"
    /**
     * Every call uses the storage description, whichever permission the caller needs.
     */
    private val DESCRIPTION = PermissionBanner.PermissionType.STORAGE.description
    private const val POSITIVE_BUTTON_TEXT = "允许"
    private const val NEGATIVE_BUTTON_TEXT = "拒绝"

    fun show(
        activity: Activity,
        pref: PreferenceStore,
        onDismiss: () -> Unit = {},
        onAgree: () -> Unit
    ) {

        if (!LocalizedStrings.isPermissionNoticeEnabled()) {
            onAgree()
            return
        }

        // This key is written as true on the positive click below, so after one agreement later
        // calls skip the dialog.
        val agreed = pref.getBoolean("AGREED_ALBUM_ACCESS")
        if (agreed) {
            onAgree()
            return
        }

        // The flag is set before dismiss() so the dismiss listener skips onDismiss after an
        // agreement.
        var sure = false

        // 允许权限
        lateinit var dialog: ConfirmDialog
        // The variable is lateinit because the positive-click lambda must refer to the dialog
        // before the constructor returns.
        dialog = ConfirmDialog(
            activity,
            DESCRIPTION,
            POSITIVE_BUTTON_TEXT,
            NEGATIVE_BUTTON_TEXT,
            onPositiveClick = {
                sure = true
                dialog.dismiss()
                pref.putBoolean(true, "AGREED_ALBUM_ACCESS")
                onAgree()
            },
            positiveButtonColor = ContextCompat.getColor(activity, ColorResources.primary600),
            title = TITLE
        )


        dialog.setOnDismissListener {
            if (!sure) {
                onDismiss()
            }
        }

        dialog.show()
    }
}
