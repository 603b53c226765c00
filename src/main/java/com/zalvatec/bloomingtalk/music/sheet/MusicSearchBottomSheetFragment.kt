/*
 * Shows a music search screen inside a Material bottom sheet dialog and passes the chosen track
 * back to whoever opened it. Input from the Compose screen becomes MusicSearchIntent values sent
 * to the Koin-provided view model, and that view model's state flow drives the screen. Its effect
 * flow is collected while the view is started and carries SendMusic events. Each SendMusic is
 * handed to a listener found on the parent fragment or the activity, and then the sheet dismisses
 * itself. The row action is passed in through newInstance arguments and read back with Preview as
 * the fallback.
 */
package com.zalvatec.bloomingtalk.music.sheet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import app.model.MusicSearchItemModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MusicSearchBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Callback that a parent fragment or hosting activity implements to receive the chosen track;
     * nothing registers it, because it is looked up by type at delivery time.
     */
    interface OnMusicSelectedListener {
        fun onMusicSelected(music: MusicSearchItemModel)
    }

    private val viewModel: MusicSearchViewModel by viewModel()

    private fun resolveRowAction(): RowAction {
        // Missing arguments or a missing key default to Preview; valueOf throws on an unknown
        // name, for example "Play", and runCatching turns that into Preview as well.
        val raw = arguments?.getString(ARG_ROW_ACTION) ?: return RowAction.Preview
        return runCatching { RowAction.valueOf(raw) }.getOrElse { RowAction.Preview }
    }

    /**
     * The parent fragment takes priority over the activity when both implement the interface; the
     * result is null when neither does.
     */
    private fun findListener(): OnMusicSelectedListener? =
        (parentFragment as? OnMusicSelectedListener) ?: (activity as? OnMusicSelectedListener)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed even if the fragment instance lives on.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AppTheme {
                    // Each new state emitted by the view model recomposes the screen.
                    val state by viewModel.state.collectAsState()
                    // Keyed on the fragment, so the lambda keeps the same identity across
                    // recompositions instead of being rebuilt on every state change.
                    val onQueryChanged = remember(this@MusicSearchBottomSheetFragment) {
                        { text: String -> viewModel.handleIntent(MusicSearchIntent.QueryChanged(text)) }
                    }
                    val onClearRequested = remember(this@MusicSearchBottomSheetFragment) {
                        { viewModel.handleIntent(MusicSearchIntent.Search) }
                    }
                    // The screen's preview callback maps to PreviewClicked, and its send callback
                    // (next lambda) maps to MusicSendClicked.
                    val onSelectMusic = remember(this@MusicSearchBottomSheetFragment) {
                        { music: MusicSearchItemModel ->
                            viewModel.handleIntent(MusicSearchIntent.PreviewClicked(music))
                        }
                    }
                    val onPreviewMusic = remember(this@MusicSearchBottomSheetFragment) {
                        { music: MusicSearchItemModel ->
                            viewModel.handleIntent(MusicSearchIntent.MusicSendClicked(music))
                        }
                    }
                    MusicSearchScreen(
                        state = state,
                        onQueryChange = onQueryChanged,
                        onSearch = onClearRequested,
                        onPreviewClick = onSelectMusic,
                        onSendClick = onPreviewMusic,
                        rowAction = resolveRowAction()
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // ADJUST_RESIZE makes the dialog window resize when the keyboard opens, so the search
        // field and results stay above it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // design_bottom_sheet is the Material library's container for the sheet content; clearing
        // its background leaves only the Compose content's own background visible.
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
            sheet.setBackgroundColor(Color.TRANSPARENT)
            BottomSheetBehavior.from(sheet).apply {
                // Opens fully expanded, and skipCollapsed makes a downward drag hide the sheet
                // instead of stopping at the peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and is cancelled on stop, so
            // no listener call or dismiss happens while the sheet is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is UiEvent.SendMusic -> {
                            // The listener receives the track before dismiss closes the sheet;
                            // dismiss still runs when no listener is found, and in that case the
                            // track is dropped.
                            findListener()?.onMusicSelected(effect.music)
                            dismiss()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Tag that callers can use when showing the sheet through a FragmentManager.
         */
        const val TAG = "MusicSearchBottomSheet"
        private const val ARG_ROW_ACTION = "row_action"

        /**
         * Stores the action in the arguments Bundle so that it survives when the system recreates
         * the fragment.
         */
        fun newInstance(
            rowAction: RowAction = RowAction.Preview
        ): MusicSearchBottomSheetFragment {
            return MusicSearchBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ROW_ACTION, rowAction.name)
                }
            }
        }
    }
}
