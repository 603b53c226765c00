/*
 * Shows a full-width dialog with a title, description and one CTA button, all bound at
 * construction.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.SimpleTitleDialogBinding

/**
 * 버튼이 하나인 공통 다이얼로그
 * - CTA 클릭 시 확인 콜백만 실행하며 다이얼로그는 닫지 않음
 */
class SingleButtonDialog(
    context: Context,
    private val title: String,
    private val description: String,
    private val ctaButtonText: String,
    private val onCtaClick: () -> Unit,
) : Dialog(context) {

    private val binding by lazy { SimpleTitleDialogBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Besides the back key, the dialog closes only when the caller dismisses it, since the
        // button leaves it open.
        setCancelable(true)

        bindContent()
        setupListeners()
    }

    private fun setupListeners() {
        // onCtaClick can run several times on repeated taps, as nothing here closes or disables
        // the button.
        binding.btnCta.setOnClickListener {
            onCtaClick()
        }
    }

    private fun bindContent() {
        binding.tvTitle.text = title
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
    }
}
