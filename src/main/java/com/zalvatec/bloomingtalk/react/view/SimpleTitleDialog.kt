/*
 * Builds a one-button dialog with a title. Construction inflates the layout, sets the title, text
 * and label, and wires the button, so nothing else needs calling before show.
 */
package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogSimpleTitleBinding

/**
 * A notice with a title, a text and one button; the CTA runs onCtaClick and closes the dialog.
 */
class SimpleTitleDialog(
    context: Context,
    private val title: String,
    private val text: String,
    private val ctaLabel: String,
    private val onCtaClick: () -> Unit = SimpleTitleDialogEmptyAction,
) : Dialog(context) {

    /**
     * The lazy binding is first read in init, so the inflation happens while the dialog is being
     * constructed.
     */
    private val binding by lazy {
        DialogSimpleTitleBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The width matches the screen and the height wraps the content; the transparent
        // background above leaves the layout's shape visible.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvTitle.text = title
        binding.tvDescription.text = text
        binding.btnCta.text = ctaLabel
        binding.btnCta.setOnClickListener {
            onCtaClick.invoke()
            // Dismissal comes after onCtaClick, so a callback that throws leaves the dialog open.
            dismiss()
        }
    }
}
