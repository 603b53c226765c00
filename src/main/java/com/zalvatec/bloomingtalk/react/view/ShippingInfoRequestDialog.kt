/*
 * Shows a full-width modal with a title, description, call-to-action, cancel and close buttons,
 * all filled from constructor arguments. The init block sets the content, window and cancel
 * behaviour, then fills the text and wires the listeners. The call-to-action runs its callback
 * before dismissing. Cancel dismisses only when its callback returns true or is absent. The
 * dismiss listener runs onDismissAction after each dismiss.
 */
package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogShippingInfoRequestBinding

class ShippingInfoRequestDialog(
    context: Context,
    private val title: String,
    private val description: String,
    private val ctaButtonText: String,
    private val cancelButtonText: String,
    private val onCtaClick: () -> Unit,
    private val onCancelClick: (() -> Boolean)? = null, // return type은 dismiss를 해야하는지 아닌지
    private val onDismissAction: (() -> Unit)? = null,
) : Dialog(context) {

    /**
     * Inflated on first access, which is the setContentView call in init.
     */
    private val binding by lazy { DialogShippingInfoRequestBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(true)
        // The back key still cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false)

        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
        binding.btnCancel.text = cancelButtonText
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            handleCancel()
        }

        binding.btnCta.setOnClickListener {
            onCtaClick.invoke()
            dismiss()
        }

        setOnDismissListener {
            onDismissAction?.invoke()
        }
    }

    private fun handleCancel() {
        // A null callback counts as true, so cancel then always dismisses.
        val shouldDismiss = onCancelClick?.invoke() ?: true
        if (shouldDismiss) dismiss()
    }
}
