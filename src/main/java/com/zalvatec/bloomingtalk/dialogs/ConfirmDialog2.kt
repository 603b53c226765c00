/*
 * Builds a one-button or two-button modal from constructor arguments alone. init inflates the
 * binding, sizes the window, then fills the title, description, optional top view and buttons
 * before the dialog is shown. Both buttons run their callback first and only then dismiss, so a
 * callback still sees the dialog as showing.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.DialogCustomContentBinding

class ConfirmDialog2(
    context: Context,
    private val title: String,
    private val description: String,
    private val buttonText: String,
    private val topContentView: View? = null,
    private val highlightText: String? = null,
    private val secondaryButtonText: String? = null,
    private val onConfirmClick: () -> Unit = {},
    private val onSecondaryClick: (() -> Unit)? = null,
) : Dialog(context) {

    // Lazy, but first touched in init by setContentView, so the layout is inflated once, during
    // construction.
    private val binding by lazy { DialogCustomContentBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)

        // A transparent window background with full width and wrapped height means only the
        // inflated layout's own drawing is visible, as wide as the window allows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        setCancelable(true)

        binding.tvTitle.text = title
        // 일부 텍스트만 색 변경
        if (highlightText != null && description.contains(highlightText)) {
            val spannable = SpannableString(description)
            // Only the first occurrence is coloured. For description "Delete 3 chats?" and
            // highlightText "3 chats", start is 7 and end is 14, and any later repeat stays plain.
            val start = description.indexOf(highlightText)
            val end = start + highlightText.length
            spannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, ColorResources.primary600)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.tvDescription.text = spannable
        } else {
            binding.tvDescription.text = description
        }
        binding.btnConfirm.text = buttonText

        if (topContentView != null) {
            binding.topContainer.removeAllViews()
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            // addView rejects a view that already has a parent, so the passed view must not be
            // attached elsewhere. Anything the layout held in topContainer was cleared just
            // before.
            binding.topContainer.addView(topContentView, params)
            binding.topContainer.visibility = android.view.View.VISIBLE
        } else {
            binding.topContainer.visibility = android.view.View.GONE
        }

        binding.btnConfirm.setOnClickListener {
            onConfirmClick()
            dismiss()
        }

        // 보조 버튼 설정 (있을 경우에만)
        if (secondaryButtonText != null) {
            binding.btnSecondary.visibility = android.view.View.VISIBLE
            binding.btnSecondary.text = secondaryButtonText
            binding.btnSecondary.setOnClickListener {
                // A null onSecondaryClick still lets this button close the dialog.
                onSecondaryClick?.invoke()
                dismiss()
            }
        }
    }
}
