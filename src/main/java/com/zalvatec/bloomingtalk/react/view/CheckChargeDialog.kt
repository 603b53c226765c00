/*
 * Shows a dialog that cannot be cancelled, with a transparent background, sized to 90% of the
 * screen width, whose confirm and cancel buttons pass true or false to the callback and then
 * dismiss it.
 */
package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import com.zalvatec.bloomingtalk.databinding.DialogCheckChargeBinding

class CheckChargeDialog(context : Context, val onClickListener : (Boolean) -> Unit) : Dialog(context) {

    val binding : DialogCheckChargeBinding by lazy{
        DialogCheckChargeBinding.inflate(layoutInflater)
    }


    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // For example, a 1080-pixel-wide screen gives a 972-pixel dialog.
        val dialogWidth = (context.resources.displayMetrics.widthPixels * 0.9).toInt()
        window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

        // Back press and outside touches do nothing, so the callback is reached only through the
        // two buttons.
        setCancelable(false)

        binding.btnConfirm.setOnClickListener{
            onClickListener(true)
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            onClickListener(false)
            dismiss()
        }

    }
}
