/*
 * Hosts the add-friend Compose screen. On creation it sends Load to the view model, renders
 * AddFriendScreen from the collected state and forwards user intents back to the view model.
 * One-shot effects from the view model become toasts or navigation. When the screen finishes after
 * a friend was added, it publishes FriendAdded on the event bus.
 */
package com.zalvatec.bloomingtalk.addfriend.view

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.lifecycleScope
import app.artist.ArtistAction
import com.zalvatec.bloomingtalk.addfriend.viewmodel.AddFriendViewModel
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.artist.effect.ArtistEffect
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddFriendActivity : BaseComposeActivity() {

    private val viewModel: AddFriendViewModel by viewModel()
    private val eventBus: EventBus by inject()

    companion object {
        // The intent carries no extras, because the screen loads its own data.
        fun createIntent(context: Context) = Intent(context, AddFriendActivity::class.java)
    }

    /**
     * hasAddedFriend is read when finish is called. The publish runs under NonCancellable, so
     * cancelling lifecycleScope as the activity is destroyed does not cancel it.
     */
    override fun finish() {
        if (viewModel.state.value.hasAddedFriend) {
            lifecycleScope.launch(NonCancellable) { eventBus.publish(BusEvent.FriendAdded) }
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every onCreate, so a recreated activity sends Load again to the same
        // retained view model.
        viewModel.handleIntent(ArtistAction.Load)
        setContent {
            AppTheme {
                val state by viewModel.state.collectAsState()
                // The Unit key starts effect collection once, when this composition first runs,
                // rather than on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is ArtistEffect.ShowAddedToast -> {
                                // If the localized lookup returns null, the toast shows an empty
                                // string.
                                val msg = LocalizedStrings.getString(
                                    this@AddFriendActivity, "dm", "dm_1_toast_1",
                                    mapOf("artist_name" to effect.artistName)
                                ) ?: ""
                                Toast.makeText(this@AddFriendActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                            is ArtistEffect.OpenMembership -> {
                                // ArtistContentActivity opens on top, and this activity stays in
                                // the back stack.
                                startActivity(ArtistContentActivity.createIntent(this@AddFriendActivity, effect.artist))
                            }
                            is ArtistEffect.ShowError -> {
                                val msg = LocalizedStrings.getString(
                                    this@AddFriendActivity, "public", "common_api_error_1"
                                ) ?: ""
                                Toast.makeText(this@AddFriendActivity, msg, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
                AddFriendScreen(
                    state = state,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                )
            }
        }
    }
}
