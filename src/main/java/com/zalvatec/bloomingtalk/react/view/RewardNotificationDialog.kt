/*
 * Shows a reward notice with a title, description and call-to-action button, and calls back when
 * the button or the close icon is tapped.
 */
package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogRewardNotificationBinding

class RewardNotificationDialog(
    context: Context,
    private val title: String,
    private val description: String,
    private val ctaButtonText: String = "특전 받기",
    private val onCtaClick: () -> Unit,
    private val onDismiss: (() -> Unit)? = null
) : Dialog(context) {

    /**
     * The binding is lazy, but setContentView in init touches it first, so it inflates during
     * construction.
     */
    private val binding by lazy { 
        DialogRewardNotificationBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        // A transparent window background and a full-width, content-high layout mean only the
        // inflated layout is drawn.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(true)
        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
    }

    private fun setupListeners() {
        // onDismiss runs only for this close button, not when the dialog is cancelled by a back
        // press.
        binding.btnClose.setOnClickListener {
            dismiss()
            onDismiss?.invoke()
        }
        
        binding.btnCta.setOnClickListener {
            onCtaClick.invoke()
            dismiss()
        }
    }


}
