/*
 * Shows the channels the user has muted and lets them unmute one. onCreate builds the view, wires
 * the adapter's unmute callback to send ChannelAction.DeleteMutedChannel to the view model, starts
 * collecting the view model's state flow and then sends a NoOpAction. Each Success state replaces
 * the list contents and, when a deleted channel name is present and the toast flag is set, shows a
 * custom toast and then calls dismissError. The back button only finishes the activity.
 */
package com.zalvatec.bloomingtalk.muted.view

import android.os.Bundle
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.channel.action.ChannelAction
import chat.state.MutedChannelsState
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityMutedChannelListBinding
import com.zalvatec.bloomingtalk.databinding.CustomToastLayoutBinding
import com.zalvatec.bloomingtalk.muted.viewmodel.MutedChannelListViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MutedChannelListActivity : BaseActivity() {

    // ====================================================================
    // Properties
    // ====================================================================

    private lateinit var binding: ActivityMutedChannelListBinding
    private lateinit var adapter: MutedChannelListAdapter
    /**
     * Resolved through Koin's viewModel delegate on first access, so it is scoped to this activity
     * and outlives configuration changes.
     */
    private val viewModel: MutedChannelListViewModel by viewModel()

    // ====================================================================
    // Lifecycle
    // ====================================================================

    // MARK: - Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout using View Binding
        binding = ActivityMutedChannelListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These calls must run after setContentView because each reads binding, and
        // setupRecyclerView must come before observeState because the collector uses the lateinit
        // adapter, which would throw if read before it is assigned.
        setupWindowInsets()
        setupRecyclerView()
        setupBackButton()
        observeState()
        
        // Sent only after all setup above has finished and the state collector is running.
        viewModel.handleIntent(ChannelAction.NoOpAction)
    }


    // ====================================================================
    // Setup
    // ====================================================================

    // MARK: - Setup

    private fun setupWindowInsets() {
        // Handle window insets for edge-to-edge display
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply the top inset as padding to the root view
            view.setPadding(0, systemBars.top, 0, 0)
            // Only the top inset is applied, with the bottom and side padding set to zero, and
            // returning CONSUMED stops the insets from being passed on to child views.
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun setupRecyclerView() {
        // Initialize adapter with the handler for the delete action
        adapter = MutedChannelListAdapter { channel ->
            viewModel.handleIntent(ChannelAction.DeleteMutedChannel(channel))
        }

        binding.recyclerView.apply {
            // The qualifier is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own adapter property.
            adapter = this@MutedChannelListActivity.adapter
            layoutManager = LinearLayoutManager(this@MutedChannelListActivity)
        }
    }

    private fun setupBackButton() {
        binding.backButton.setOnClickListener { 
            // Call the function to close the Activity
            closeOnBackClick()
        }
    }

    // ====================================================================
    // View Data / State
    // ====================================================================

    // MARK: - State Observation

    private fun observeState() {
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                when (state) {
                    is MutedChannelsState.Success -> {
                        // submitList diffs the new list against the current one using
                        // DiffCallback, so only rows that changed are rebound.
                        adapter.submitList(state.mutedChannels)

                        // A toast is shown only when deletedChannelName is non-null and
                        // showDeleteSuccessToast is true; the name is bound here as user.
                        state.deletedChannelName?.let { user ->
                            if (state.showDeleteSuccessToast) {
                                Toast(this@MutedChannelListActivity).apply {
                                    val bindingToast = CustomToastLayoutBinding
                                        .inflate(layoutInflater)

                                    // The deleted channel's name is passed as the fan_name
                                    // argument of the localized message lookup.
                                    bindingToast.text.text =
                                        LocalizedStrings.getLocalizedString(
                                            this@MutedChannelListActivity,
                                            "me_greetings",
                                            "Me_4_toast_1",
                                            mapOf("fan_name" to user)
                                        )

                                    view = bindingToast.root
                                    duration = Toast.LENGTH_SHORT
                                }.show()
                                // Called right after show(), and only on the path where a toast
                                // was actually displayed.
                                viewModel.dismissError()
                            }
                        }

                    }

                    is MutedChannelsState.Error -> {
                    }

                    // Error and Idle states leave the list and the screen unchanged.
                    MutedChannelsState.Idle -> {
                    }
                }
            }
        }
    }

    // ====================================================================
    // Actions & User Interaction
    // ====================================================================

    // MARK: - User Actions

    private fun closeOnBackClick() {
        // Ends the activity, so the user returns to the previous screen on the back stack.
        finish()
    }

}
