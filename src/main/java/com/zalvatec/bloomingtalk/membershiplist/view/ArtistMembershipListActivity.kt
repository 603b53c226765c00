/*
 * Shows the artist membership list and reloads it after the user returns from an artist's page.
 * The list is loaded through the view model when the activity is created. The screen renders state
 * collected from the view model and sends its intents back to handleIntent. A SubscribeArtist
 * effect sets a flag and opens the artist content screen. The next onResume then reloads the list.
 * The screen's trailing callback finishes the activity.
 */
package com.zalvatec.bloomingtalk.membershiplist.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.membershiplist.viewmodel.ArtistMembershipListViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import events.UiEvent
import com.zalvatec.bloomingtalk.membershiplist.effect.ArtistMembershipListEffect
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArtistMembershipListActivity : BaseComposeActivity() {

    private val viewModel: ArtistMembershipListViewModel by viewModel()
    /**
     * Set only before opening the artist screen, so other resumes, including the first one after
     * onCreate, do not load the list again.
     */
    private var shouldReloadOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.handleIntent(UiEvent.Load)
        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                // Keyed on Unit, so the effect collector starts once and is not restarted on
                // recomposition.
                LaunchedEffect(Unit) {
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is ArtistMembershipListEffect.SubscribeArtist -> {
                                shouldReloadOnResume = true
                                startActivity(ArtistContentActivity.createIntent(this@ArtistMembershipListActivity, effect.artist))
                            }
                        }
                    }
                }
                ArtistMembershipListScreen(state = state, onIntent = viewModel::handleIntent) { finish() }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (shouldReloadOnResume) {
            // Cleared before loading, so one return from the artist screen triggers exactly one
            // reload.
            shouldReloadOnResume = false
            viewModel.handleIntent(UiEvent.Load)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ArtistMembershipListActivity::class.java)
    }
}
