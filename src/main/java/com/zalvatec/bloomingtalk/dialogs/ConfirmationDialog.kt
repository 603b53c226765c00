/*
 * Shows a modal dialog built from the check-charge layout binding and reports the user's choice
 * through the callback. Each button passes true or false to the callback and then dismisses the
 * dialog.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.LinearLayout
import com.zalvatec.bloomingtalk.databinding.DialogCheckChargeBinding

class ConfirmationDialog(
    context: Context,
    private val onClickListener: (isConfirmed: Boolean) -> Unit
) :
    Dialog(context) {
    val binding by lazy { DialogCheckChargeBinding.inflate(layoutInflater) }
    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The fraction is truncated by toInt, so a 1080-pixel-wide screen gives a 972-pixel
        // dialog.
        val width = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Because back presses and outside touches can't close the dialog, onClickListener is
        // always called before it goes away.
        setCancelable(false)
        binding.btnConfirm.setOnClickListener { onConfirmClick() }
        binding.btnCancel.setOnClickListener { onCancelClick() }
    }
    /**
     * Called when the user clicks the "Confirm" button.
     */
    private fun onConfirmClick() {
        // The callback runs before dismiss, so it sees the dialog still showing.
        onClickListener(true)
        dismiss()
    }
    /**
     * Called when the user clicks the "Cancel" button.
     */
    private fun onCancelClick() {
        onClickListener(false)
        dismiss()
    }
}
