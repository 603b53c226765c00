/*
 * Shows a single-button notice dialog whose CTA text defaults to a localized string, or empty when
 * none is found, and whose card can switch to dark colours. init sets content, optionally replaces
 * the container background, binds text, then makes the CTA run its callback and dismiss. The
 * second constructor lets callers pass the callback fourth without choosing dark mode.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.SimpleNotificationDialogBinding
import com.zalvatec.bloomingtalk.util.LocalizedStrings

/**
 * QR 팝업 다이얼로그
 *
 * 레이아웃: simple_notification_dialog.xml
 */
class QrPopupDialog(
    context: Context,
    private val description: String,
    private val ctaButtonText: String = LocalizedStrings.localize(context, "qrcode", "qrcode_popup_2_cta") ?: "",
    private val isDarkMode: Boolean = false,
    private val onCtaClick: () -> Unit = {}
) : Dialog(context) {

    // Constructor without dark mode
    constructor(
        context: Context,
        description: String,
        ctaButtonText: String,
        onCtaClick: () -> Unit
    ) : this(context, description, ctaButtonText, false, onCtaClick)

    private val binding by lazy { SimpleNotificationDialogBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(true)

        if (isDarkMode) {
            // 다크모드 색상 적용 (배경 #474B55, 글자 #FFFFFF, 테두리 #6B7180)
            val radius = 20 * context.resources.displayMetrics.density
            val strokeWidth = (1 * context.resources.displayMetrics.density).toInt()
            // This replaces the layout's background drawable rather than tinting it, so any shape
            // defined in XML is not used in dark mode.
            binding.dialogContainer.background = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                cornerRadius = radius
                setColor(Color.parseColor("#474B55"))
                setStroke(strokeWidth, Color.parseColor("#6B7180"))
            }
            // Only the description turns white; the CTA keeps its layout colours.
            binding.tvDescription.setTextColor(Color.WHITE)
        }

        bindContent()
        setupListeners()
    }

    private fun setupListeners() {
        binding.btnCta.setOnClickListener {
            onCtaClick()
            dismiss()
        }
    }

    private fun bindContent() {
        binding.tvDescription.text = description
        binding.btnCta.text = ctaButtonText
    }
}
