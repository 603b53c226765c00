package com.zalvatec.bloomingtalk.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 결제 완료 바텀시트 Fragment.
 *
 * [showPaymentCompleteSheet] Composable을
 * BottomSheetDialogFragment 컨테이너에서 호스팅합니다.
 *
 * 사용법:
 * ```Kotlin
 * val sheet = PaymentCompleteBottomSheetFragment(
 *     artistImageUrl = chatInfoUrl,
 *     headerText = "메시지 25개가 충전됐어요!",
 *     descriptionText = "오늘도 대화를 시작해볼까요?",
 *     ctaText = "설레는 챗봇 채팅하러 가기",
 * )
 * ```
 */
class PaymentCompleteBottomSheetFragment(
    private val artistImageUrl: String = "",
    private val headerText: String = "",
    private val descriptionText: String = "",
    private val ctaText: String = "",
) : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // After recreation the constructor strings fall back to empty defaults, so the sheet
        // closes itself instead of showing blank text. dismissAllowingStateLoss avoids the
        // exception dismiss() throws once state is saved.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return View(requireContext())
        }

        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // Only onDismiss is wired, so this sheet reports no result back to its caller.
            PaymentCompleteSheet(
                artistImageUrl = artistImageUrl,
                headerText = headerText,
                descriptionText = descriptionText,
                ctaText = ctaText,
                onDismiss = { dismiss() },
            )
        }
        return composeView
    }
}
