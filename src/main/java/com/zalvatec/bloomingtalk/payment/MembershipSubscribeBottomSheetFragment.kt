/*
 * Shows the membership subscribe sheet as Compose content inside a bottom sheet, and closes itself
 * whenever it has no data or callback to work with.
 */
package com.zalvatec.bloomingtalk.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MembershipSubscribeBottomSheetFragment(
    private val data: MembershipSubscribeData? = null,
    private val onClickSubscribe: (() -> Unit)? = null
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A restored instance was rebuilt without its constructor arguments, so it closes at once
        // and returns a blank view, because this method must return a non-null View.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return View(requireContext())
        }

        val subscribeData = data
        val subscribeAction = onClickSubscribe
        if (subscribeData == null || subscribeAction == null) {
            dismissAllowingStateLoss()
            return View(requireContext())
        }

        return ComposeView(requireContext()).apply {
            setContent {
                // Subscribing closes the sheet first and then runs the callback.
                showMembershipSubscribeSheet(
                    data = subscribeData,
                    onDismiss = { dismiss() },
                    onClickSubscribe = {
                        dismiss()
                        subscribeAction()
                    }
                )
            }
        }
    }
}
