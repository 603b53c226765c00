package com.zalvatec.bloomingtalk.react.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.zalvatec.bloomingtalk.databinding.DialogSimpleConfirmBinding

/**
 * 간단한 확인 다이얼로그
 * 설명, 긍정/부정 버튼으로 구성된 심플한 다이얼로그
 *
 * @param context 다이얼로그를 표시할 Context
 * @param description 다이얼로그에 표시할 설명 텍스트
 * @param positiveButtonText 긍정 버튼 텍스트
 * @param negativeButtonText 부정 버튼 텍스트
 * @param onPositiveClick 긍정 버튼 클릭 시 실행할 콜백
 * @param onNegativeClick 부정 버튼 클릭 시 실행할 콜백
 * @param positiveButtonColor 긍정 버튼 배경색 (null이면 변경하지 않음)
 */
class SimpleConfirmDialog(
    context: Context,
    private val description: String,
    private val positiveButtonText: String,
    private val negativeButtonText: String,
    private val onPositiveClick: () -> Unit,
    private val onNegativeClick: () -> Unit = {},
    private val positiveButtonColor: Int? = null
) : Dialog(context) {

    private val binding by lazy {
        DialogSimpleConfirmBinding.inflate(layoutInflater)
    }

    init {
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Back press closes the dialog without calling either button callback.
        setCancelable(true)

        setupViews()
        setupListeners()
    }

    private fun setupViews() {
        // 설명 설정
        binding.tvDescription.text = description

        // 버튼 텍스트 설정
        binding.btnPositive.text = positiveButtonText
        binding.btnNegative.text = negativeButtonText

        // 긍정 버튼 색상 설정 (전달된 색상이 있으면 적용)
        positiveButtonColor?.let { color ->
            binding.btnPositive.backgroundTintList = android.content.res.ColorStateList.valueOf(color)
        }
    }

    private fun setupListeners() {
        // 긍정 버튼 클릭
        binding.btnPositive.setOnClickListener {
            // The callback runs while the dialog is still showing. If it throws, dismiss is never
            // reached.
            onPositiveClick.invoke()
            dismiss()
        }

        // 부정 버튼 클릭
        binding.btnNegative.setOnClickListener {
            // The default empty callback means the negative button always just closes the dialog.
            onNegativeClick.invoke()
            dismiss()
        }
    }
}
