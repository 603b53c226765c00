/*
 * Connects DmListViewModel to DmListScreen: it collects the view model's state, forwards screen
 * intents to handleIntent, and turns one-off effects into activity launches, a toast or a parent
 * callback. Side effects are split by trigger. A change in roomCount is reported upward, a true
 * sign-up flag sends StartSignUpChat once, and each resume sends Shown and then Load. The effect
 * stream is collected for as long as this composable stays in composition.
 */
package com.zalvatec.bloomingtalk.dmlist.view

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import com.zalvatec.bloomingtalk.artistprofile.fan.view.ArtistProfileActivity
import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import app.search.action.SearchAction
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListEffect
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListViewModel
import com.zalvatec.bloomingtalk.util.getStoredString
import org.koin.androidx.compose.koinViewModel

@Composable
fun DmListTab(
    onUnreadCountChange: (Int) -> Unit,
    onShowCallTabHint: () -> Unit,
    isJustSignedUp: Boolean = false,
    onSignUpHandled: () -> Unit = {},
    viewModel: DmListViewModel = koinViewModel(),
) {
    // Captured once here so the effect collector below can start activities and show toasts.
    val context = LocalContext.current
    val state by viewModel.state.collectAsState()

    // Runs on first composition and again only when roomCount changes, so the callback receives
    // state.roomCount and not the unread count.
    LaunchedEffect(state.roomCount) {
        onUnreadCountChange(state.roomCount)
    }

    // Keyed on the flag. A false value returns at once, and a true value sends the intent before
    // onSignUpHandled reports that it was consumed.
    LaunchedEffect(isJustSignedUp) {
        if (!isJustSignedUp) return@LaunchedEffect
        viewModel.handleIntent(SearchAction.StartSignUpChat)
        onSignUpHandled()
    }

    // Fires on every resume, not just the first one, so Shown and then Load are sent each time the
    // screen comes back.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        viewModel.handleIntent(SearchAction.Shown)
        viewModel.handleIntent(SearchAction.Load)
    }

    // Keyed on the view model instance, so collection starts once and restarts only if a different
    // instance is supplied.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect { effect ->
            when (effect) {
                is DmListEffect.OpenChatRoom -> context.startActivity(
                    ChatActivity.createIntent(
                        context,
                        effect.channelName,
                        isCreateChat = effect.fromSignUp,
                        isFirstChat = effect.isOnboarding,
                    )
                )
                is DmListEffect.OpenArtist -> context.startActivity(
                    ArtistProfileActivity.buildIntent(
                        context = context,
                        artistId = effect.artistId,
                    )
                )
                is DmListEffect.OpenMembership -> context.startActivity(
                    ArtistContentActivity.buildIntent(context, effect.artist)
                )
                // If the stored string lookup returns null, the toast shows an empty string.
                DmListEffect.ShowError -> Toast.makeText(
                    context,
                    context.getStoredString("public", "common_api_error_1") ?: "",
                    Toast.LENGTH_SHORT
                ).show()
                // FirstRoom starts nothing here and only delegates to the parent's hint callback.
                DmListEffect.FirstRoom -> onShowCallTabHint()
            }
        }
    }

    // The method reference sends every screen event straight to handleIntent with no filtering.
    DmListScreen(
        state = state,
        onIntent = viewModel::handleIntent,
    )
}
