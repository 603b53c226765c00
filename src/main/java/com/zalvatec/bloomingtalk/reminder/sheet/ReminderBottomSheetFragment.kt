package com.zalvatec.bloomingtalk.reminder.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom sheet that shows the reminder sheet screen for a channel.
 */
class ReminderBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Argument keys and factory for the bottom sheet.
     */
    companion object {
        const val TAG = "ReminderBottomSheet"
        private const val ARG_CHANNEL = "channel_name"
        private const val ARG_ARTIST_NAME = "artist_name"

        /**
         * Creates an instance of reminder bottom sheet with the given channel name and channel's artist name.
         *
         * @param channelName Name of the channel.
         * @param artistName Name of the channel's artist.
         * @return Reminder bottom sheet with arguments.
         */
        fun newInstance(channelName: String, artistName: String): ReminderBottomSheetFragment {
            return ReminderBottomSheetFragment().apply {
                arguments = bundleOf(
                    ARG_CHANNEL to channelName,
                    ARG_ARTIST_NAME to artistName
                )
            }
        }
    }

    // --------------------------------------------------
    // Koin dependencies and state
    // --------------------------------------------------

    private val channelName get() = arguments?.getString(ARG_CHANNEL).orEmpty()
    /**
     * Missing arguments become empty strings, so a sheet created without newInstance still loads,
     * with an empty channel name.
     */
    private val artistName get() = arguments?.getString(ARG_ARTIST_NAME).orEmpty()

    private val viewModel: ReminderSheetViewModel by viewModel()
    /**
     * The helper is resolved lazily, on first use in the add-reminder branch, not when the
     * fragment is created.
     */
    private val permissionGate: ExactAlarmPermissionHelper by inject(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    )

    /**
     * A parent fragment takes precedence over the activity. If neither implements the listener,
     * this is null, the callbacks are dropped, and the sheet still dismisses.
     */
    private val host: ReminderSheetListener?
        get() = parentFragment as? ReminderSheetListener
            ?: activity as? ReminderSheetListener

    // --------------------------------------------------
    // Lifecycle
    // --------------------------------------------------

    /**
     * Creates and configures the Compose-based UI content.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Compose is disposed when the view tree's lifecycle is destroyed
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                AppTheme {

                    // Collect the view model's state flow
                    val uiState by viewModel.state.collectAsState()

                    // ReminderSheetScreen handles the actual visual display
                    ReminderSheetScreen(
                        state = uiState,
                        artistName = artistName,
                        onReminderClick = { alarmId ->
                            // Forward the selection to the ViewModel
                            viewModel.handleIntent(
                                ReminderSheetIntent.ReminderClicked(
                                    alarmId
                                )
                            )
                        },
                        onAddReminder = {
                            // Forward the "Add" button click to the ViewModel
                            viewModel.handleIntent(
                                ReminderSheetIntent.AddReminderClicked
                            )
                        }
                    )
                }
            }
        }
    }

    /**
     * Ensures the sheet is expanded fully and cannot be collapsed.
     */
    override fun onStart() {
        super.onStart()

        // Force full expansion and make the sheet background transparent
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        // The container background is cleared so the Compose content's own background and shape
        // show through.
        bottomSheet?.setBackgroundColor(Color.Transparent.toArgb())
        bottomSheet?.let {
            // This runs in onStart because the dialog and its sheet view exist by then, which they
            // do not in onCreateView.
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // With collapsing skipped, dragging down hides the sheet instead of stopping at
                // the peek height.
                skipCollapsed = true
            }
        }
    }

    // --------------------------------------------------
    // Collect effects
    // --------------------------------------------------

    /**
     * Begins listening for one-time effects and requests the initial load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Effect collection starts before the load intent below is sent, and it runs only while
        // the view is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.effect.collect { effect ->
                    when (effect) {
                        is ReminderSheetEvent.OpenReminderActivity -> {
                            // The host is read before dismiss, while the parent fragment is still
                            // attached.
                            host?.onReminderOpened(effect.alarmId)
                            dismiss()
                        }

                        is ReminderSheetEvent.AddReminderRequested -> {
                            val helper = permissionGate
                            // requireActivity throws if the fragment is detached. Collection here
                            // happens only while the view is started, so the fragment is attached.
                            val isHandled = helper.maybeRequestBatteryExemption(requireActivity())

                            // A false result means the helper did not handle the request. The
                            // sheet dismisses either way.
                            if (!isHandled) {
                                host?.onPermissionDenied()
                            }
                            dismiss()
                        }
                    }
                }
            }
        }

        // Trigger initial load
        viewModel.handleIntent(ReminderSheetIntent.Load(channelName))
    }

}
