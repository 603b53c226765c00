/*
 * Builds a one-button notice dialog. The constructor inflates the layout, fills in the text and
 * button label, and wires the button, so the dialog is ready to show once it is created.
 */
package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogSimpleNotificationBinding

/**
 * A notice with one button: the text, and a CTA that runs onCtaClick and closes the dialog.
 */
class SimpleNotificationDialog(
    context: Context,
    private val text: String,
    private val ctaLabel: String = context.getString(android.R.string.ok),
    private val onCtaClick: () -> Unit = SimpleNotificationDialogEmptyAction,
) : Dialog(context) {

    private val binding by lazy {
        DialogSimpleNotificationBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        // A transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The window spans the full width and is only as tall as its content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvDescription.text = text
        binding.btnCta.text = ctaLabel
        binding.btnCta.setOnClickListener {
            // The callback runs before dismiss, so it still sees the dialog open.
            onCtaClick.invoke()
            dismiss()
        }
    }
}
