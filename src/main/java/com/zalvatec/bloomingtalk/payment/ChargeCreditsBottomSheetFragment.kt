/*
 * Hosts a Compose credit-charge sheet in a Material bottom sheet, copying each ChargeTierData into
 * a ChargeTier and passing the tapped tier id to the caller's callback. Its inputs live only in
 * constructor fields, so a recreated instance closes itself.
 */
package com.zalvatec.bloomingtalk.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 크레딧 충전하기 바텀시트 Fragment
 *
 * [showChargeCreditsSheet] Composable을
 * BottomSheetDialogFragment 컨테이너에서 호스팅합니다.
 *
 * 사용법:
 * ```Kotlin
 * val sheet = ChargeCreditsBottomSheetFragment(
 *     tiers = fetchedTiers,
 *     onClickCharge = { tierId ->
 *         // 결제 플로우 시작
 *     }
 * )
 * ```
 */
class ChargeCreditsBottomSheetFragment(
    private val tiers: List<ChargeTierData> = emptyList(),
    private val artistImageUrl: String = "",
    private val onClickCharge: ((tierId: String) -> Unit)? = null,
) : BottomSheetDialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Constructor values aren't kept in the bundle, so after a restore they'd be defaults;
        // rejecting a null callback also lets the lambda below call it directly.
        if (savedInstanceState != null || onClickCharge == null) {
            dismissAllowingStateLoss()
            // An empty View fills the required non-null return while dismissal runs.
            return View(requireContext())
        }

        val composeView = ComposeView(requireContext())
        composeView.setContent {
            // A tier tap closes the sheet before handing its id over.
            ChargeCreditsSheetContent(
                tiers = tiers.map { ChargeTier(it.id, it.messageCount, it.formattedPrice, it.sailDate, it.sailPercent, it.isBest) },
                artistImageUrl = artistImageUrl,
                onDismiss = { dismiss() },
                onClickCharge = { tierId ->
                    dismiss()
                    onClickCharge.invoke(tierId)
                },
            )
        }
        return composeView
    }
}
