/*
 * Hosts the Compose PaymentPlatformSheet inside a Material bottom-sheet dialog fragment and passes
 * the user's choice back to the caller through onClickPay. Its settings are constructor values,
 * not fragment arguments.
 */
package com.zalvatec.bloomingtalk.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PaymentPlatformBottomSheetFragment(
    private val isPlayStoreActive: Boolean = false,
    private val price: Double? = null,
    private val currency: String? = null,
    private val isSubscribe: Boolean = true,
    private val onClickPay: ((String, Int) -> Unit)? = null,
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Constructor values are not saved with the fragment. After recreation (non-null saved
        // state), or with no callback, there is nothing to pay with, so the dialog closes itself
        // and returns an empty view.
        return if (savedInstanceState != null || onClickPay == null) {
            dismissAllowingStateLoss()
            View(requireContext())
        } else {
            ComposeView(requireContext()).apply {
                setContent {
                    // The sheet is dismissed before onClickPay runs, so the caller's payment flow
                    // starts with this dialog already closing.
                    PaymentPlatformSheet(
                        isPlayStoreActive = isPlayStoreActive,
                        price = price,
                        currency = currency,
                        isSubscribe = isSubscribe,
                        onDismiss = { dismiss() },
                        onClickPay = { platform, price ->
                            dismiss()
                            onClickPay.invoke(platform, price)
                        },
                    )
                }
            }
        }
    }
}
