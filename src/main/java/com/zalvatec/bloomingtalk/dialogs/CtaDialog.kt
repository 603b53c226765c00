/*
 * Shows a full-width dialog with a title, description, one CTA button and a close button. The CTA
 * runs onCtaClick and dismisses; the close button dismisses and then runs onDismiss.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogRewardNotificationBinding

/**
 * CTA 버튼을 하나 가진 액션형 다이얼로그
 *
 * 레이아웃: dialog_reward_notification.xml
 */
class CtaDialog(
    context: Context,
    private val title: String,
    private val description: String,
    private val ctaButtonText: String,
    private val onCtaClick: () -> Unit,
    private val onDismiss: (() -> Unit)?
) : Dialog(context) {

    private val binding by lazy { DialogRewardNotificationBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back-key cancellation closes the dialog without invoking onDismiss, which only the close
        // button triggers.
        setCancelable(true)

        bindContent()
        setupListeners()
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            dismiss()
            onDismiss?.invoke()
        }
        // onDismiss is not called on this path, so each button tap leads to exactly one of the two
        // callbacks.
        binding.btnCta.setOnClickListener {
            onCtaClick()
            dismiss()
        }
    }

    private fun bindContent() {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
    }
}
