/*
 * Shows a confirmation dialog for muting a fan. It reports the user's choice once through a
 * Boolean callback and then closes itself. The content is inflated from a view binding, the
 * message is filled in with the fan's name, and dark-mode colors are applied when requested.
 */
package com.zalvatec.bloomingtalk.chat.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.DialogMuteBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings

class MuteConfirmDialog(
    context: Context,
    fanName: String,
    private val isDarkMode: Boolean = false,
    private val onClickListener: (Boolean) -> Unit
) : Dialog(context) {
    /**
     * Lazy so that the inflation through the dialog's layoutInflater happens inside init, on first
     * access.
     */
    private val binding: DialogMuteBinding by lazy {
        createBinding()
    }

    init {
        setContentView(binding.root)
        // A transparent window background lets the layout's own background and tint show through.
        window?.setBackgroundDrawable(ColorDrawable(0))
        // The dialog takes 90% of the screen width and only the height its content needs.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The fan_name placeholder in the localized text is replaced with the given fan name.
        binding.description.text = LocalizedStrings.getLocalizedString(
            context,
            "group_d_m",
            "group_dm_popup_mute_1",
            mapOf("fan_name" to fanName)
        )

        // Only dark mode overrides the colors; otherwise the layout's own colors stay as they are.
        if (isDarkMode) {
            val background = ContextCompat.getColor(context, ColorResources.coolGrey1300)
            val white = ContextCompat.getColor(context, ColorResources.white)
            val cancelGray = ContextCompat.getColor(context, ColorResources.coolGrey400)

            binding.root.backgroundTintList = ColorStateList.valueOf(background)
            binding.description.setTextColor(white)
            binding.btnCancel.setTextColor(cancelGray)
        }

        // Back presses and outside touches do not close the dialog, so it closes only through the
        // two buttons, each of which fires the callback.
        setCancelable(false)
        binding.btnConfirm.setOnClickListener { onConfirmClick(it) }
        binding.btnCancel.setOnClickListener { onCancelClick(it) }
    }

    private fun onConfirmClick(view: View) {
        // The callback runs before dismiss, with true for confirm and false for cancel.
        onClickListener.invoke(true)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        onClickListener.invoke(false)
        dismiss()
    }

    private fun createBinding(): DialogMuteBinding {
        return DialogMuteBinding.inflate(layoutInflater)
    }
}
