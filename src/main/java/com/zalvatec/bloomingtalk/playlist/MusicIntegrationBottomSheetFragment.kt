/*
 * Shows MusicIntegrationScreen inside a bottom sheet dialog through a ComposeView. Connecting
 * opens SpotifyConnectActivity and closes the sheet, while the preview action only closes it.
 * While the sheet is shown, it is recorded in MusicSheetRegistry under TAG from onStart and
 * removed in onDismiss, so hasOpenSheets reflects it. The sheet opens fully expanded over a
 * transparent container.
 */
package com.zalvatec.bloomingtalk.playlist

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.zalvatec.bloomingtalk.spotify.SpotifyConnectActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 음악 통합 BottomSheetDialogFragment
 *
 * 사용법:
 * ```
 * MusicIntegrationBottomSheetFragment.newInstance()
 *     .show(supportFragmentManager, MusicIntegrationBottomSheetFragment.TAG)
 * ```
 */
class MusicIntegrationBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed together with the view tree's lifecycle, so a recreated
            // view builds a fresh composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
            )
            setContent {
                // Both callbacks below are keyed on the fragment instance, so they are rebuilt
                // only if a different fragment hosts this composition.
                AppTheme {
                    // `remember`로 람다를 고정해 recompose 때마다
                    // 새 인스턴스가 만들어지지 않도록 한다.
                    val onOpenSpotify = remember(this@MusicIntegrationBottomSheetFragment) {
                        {
                            SpotifyConnectActivity.start(requireContext())
                            dismiss()
                        }
                    }
                    val onDismiss = remember(this@MusicIntegrationBottomSheetFragment) {
                        { dismiss() }
                    }
                    MusicIntegrationScreen(
                        onConnect = onOpenSpotify,
                        onPreview = onDismiss,
                    )
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        MusicSheetRegistry.unregister(TAG)
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so a sheet that was stopped and then restarted registers
        // again, and the same TAG overwrites the earlier entry.
        MusicSheetRegistry.register(TAG, this)
        dialog?.let { dialog ->
            val bottomSheet = dialog.findViewById<android.view.View>(com.google.android.material.R.id.design_bottom_sheet)
            // Clearing the container colour lets the Compose content's own background and shape
            // show through.
            bottomSheet?.let { sheet ->
                sheet.setBackgroundColor(Color.TRANSPARENT)
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With collapsing skipped, dragging down from the expanded state hides the
                    // sheet instead of stopping at a peek height.
                    skipCollapsed = true
                }
            }
        }
    }

    companion object {
        const val TAG = "MusicIntegrationBottomSheet"

        fun newInstance() = MusicIntegrationBottomSheetFragment()
    }
}
