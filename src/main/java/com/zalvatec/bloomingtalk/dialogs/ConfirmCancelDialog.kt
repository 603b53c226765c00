/*
 * Shows a full-width dialog with a title, description, CTA, cancel and close button, each wired to
 * a caller callback. The constructor inflates the binding, fills in the text, then installs
 * listeners. Every way of closing ends in the dismiss listener, so onDismissAction runs after the
 * CTA, cancel, close or back-key path alike.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.ShippingInfoRequestDialogBinding

/**
 * CTA 버튼과 Cancel 버튼을 가진 확인형 다이얼로그
 *
 * 레이아웃: shipping_info_request_dialog.xml
 */
class ConfirmCancelDialog(
    context: Context,
    private val title: String,
    private val description: String,
    private val ctaButtonText: String,
    private val cancelButtonText: String,
    private val onCtaClick: () -> Unit,
    private val onCancelClick: (() -> Boolean)?, // Return true to dismiss, false to keep open
    private val onDismissAction: (() -> Unit)?
) : Dialog(context) {

    /**
     * Lazy, but first read in init, so inflation happens during construction.
     */
    private val binding by lazy { ShippingInfoRequestDialogBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(true)
        // The back key can cancel, but touches outside the card do not.
        setCanceledOnTouchOutside(false)

        bindContent()
        setupListeners()
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener {
            // A null callback means dismiss; a callback returning false keeps the dialog open.
            val shouldDismiss = onCancelClick?.invoke() ?: true
            if (shouldDismiss) {
                dismiss()
            }
        }
        binding.btnCta.setOnClickListener {
            onCtaClick()
            dismiss()
        }
        // Dialog keeps a single dismiss listener, so setting another one elsewhere stops
        // onDismissAction from running.
        setOnDismissListener {
            onDismissAction?.invoke()
        }
    }

    private fun bindContent() {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
        binding.btnCancel.text = cancelButtonText
    }
}
