/*
 * Builds a full-width two-button confirmation dialog with an optional title, optional dark colours
 * and an optional positive-button colour. All setup happens in init: content is set, colours
 * applied, text bound, then each button runs its callback and dismisses.
 */
package com.zalvatec.bloomingtalk.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zalvatec.bloomingtalk.ColorResources
import com.zalvatec.bloomingtalk.databinding.SimpleConfirmDialogBinding

/**
 * 일반 컨펌 다이얼로그
 *
 * 레이아웃: simple_confirm_dialog.xml
 */
class ConfirmDialog(
    context: Context,
    private val description: String,
    private val positiveButtonText: String,
    private val negativeButtonText: String,
    private val onPositiveClick: () -> Unit,
    private val onNegativeClick: () -> Unit = {},
    private val positiveButtonColor: Int? = null,
    private val isDarkMode: Boolean = false,
    private val title: String? = null
) : Dialog(context) {

    // Lazy, but first read in init, so inflation happens during construction.
    private val binding by lazy { SimpleConfirmDialogBinding.inflate(layoutInflater) }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(true)

        // Dark mode changes only the container tint, description text and negative button text;
        // the title and positive button keep their layout colours.
        if (isDarkMode) {
            // 다크모드 색상 적용
            val dialogBg = ContextCompat.getColor(context, ColorResources.coolGrey1300)
            val textWhite = ContextCompat.getColor(context, ColorResources.white)
            val negativeTextColor = ContextCompat.getColor(context, ColorResources.coolGrey400)
            
            binding.dialogContainer.backgroundTintList = ColorStateList.valueOf(dialogBg)
            binding.tvDescription.setTextColor(textWhite)
            binding.btnNegative.setTextColor(negativeTextColor)
        }

        // Set title
        binding.tvTitle.visibility = if (title == null) View.GONE else View.VISIBLE
        binding.tvTitle.text = title

        binding.tvDescription.text = description
        binding.btnPositive.text = positiveButtonText
        binding.btnNegative.text = negativeButtonText

        // Set custom positive button color if provided
        positiveButtonColor?.let { color ->
            binding.btnPositive.backgroundTintList = ColorStateList.valueOf(color)
        }

        binding.btnPositive.setOnClickListener {
            onPositiveClick()
            dismiss()
        }

        // Back-key cancellation closes the dialog without running either callback.
        binding.btnNegative.setOnClickListener {
            onNegativeClick()
            dismiss()
        }
    }
}
