/*
 * Shows a fan-facing artist profile screen built with Compose and turns one-shot effects from
 * ArtistProfileViewModel into navigation, music playback or an error toast. onCreate reads the
 * artist id from the launching intent and closes at once if it is absent. Otherwise it starts the
 * view model on a first launch, collects its effect stream while started, and renders state
 * through ArtistProfileScreen. User actions go back to the view model through dispatchIntent.
 * buildIntent writes the extras that onCreate reads, so the two must keep the same keys.
 */
package com.zalvatec.bloomingtalk.artistprofile.fan.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zalvatec.bloomingtalk.artistcontent.view.ArtistContentActivity
import moment.intent.MomentAction
import com.zalvatec.bloomingtalk.artistprofile.fan.viewmodel.ArtistProfileViewModel
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.chat.view.ChatActivity
import com.zalvatec.bloomingtalk.media.view.ChatImageActivity
import com.zalvatec.bloomingtalk.spotify.OverlayPermissionHelper
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import app.chat.action.ChatAction
import app.model.ArtistProfileModel
import org.json.JSONArray
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.zalvatec.bloomingtalk.artistprofile.fan.state.ArtistProfileState
import kotlinx.coroutines.launch

class ArtistProfileActivity : BaseComposeActivity() {
    private val viewModel: ArtistProfileViewModel by viewModel()

    /**
     * Activity 생성 시 artist ID를 추출하고 컨텐츠를 로드합니다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as 0L, so 0 is treated as "no artist". Returning right after
        // finish() means no effect collector is launched and no content is set for that case.
        val artistId = intent.getLongExtra(EXTRA_ARTIST_ID, 0L)
        if (artistId == 0L) {
            finish()
            return
        }
        val hideChatButton = intent.getBooleanExtra(EXTRA_HIDE_CHAT_BUTTON, false)
        // savedInstanceState is non-null when the activity is recreated, for example after
        // rotation. The view model survives that, so initialize and Load run only on the first
        // creation and the profile is not fetched twice.
        if (savedInstanceState == null) {
            viewModel.initialize(
                artistId = artistId,
                channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME),
            )
            viewModel.dispatchIntent(MomentAction.Load)
        }

        lifecycleScope.launch {
            // Effects are collected only between onStart and onStop. The inner collect is
            // cancelled when the activity stops and restarted when it starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { effect ->
                    when (effect) {
                        is ChatAction.OpenChat -> {
                            startActivity(
                                ChatActivity.createIntent(
                                    context = this@ArtistProfileActivity,
                                    channelName = effect.channelName,
                                    isFirstChat = effect.isFirstChat,
                                ),
                            )
                            // Finishing after opening the chat (and the membership screen below)
                            // removes this profile from the back stack, so Back does not return
                            // here.
                            finish()
                        }

                        is ChatAction.PlayMusic -> playPreviewTrack(effect.music, effect.artistName)

                        is ChatAction.OpenMembership -> {
                            startActivity(ArtistContentActivity.buildIntent(this@ArtistProfileActivity, effect.artist))
                            finish()
                        }

                        is ChatAction.ShowError -> showToast(
                            LocalizedStrings.getString(
                                this@ArtistProfileActivity,
                                "public",
                                "common_api_error_1",
                            ),
                        )
                    }
                }
            }
        }

        setContent {
            AppTheme {
                // Each new state recomposes the screen. The avatar click lambda uses the state
                // from the composition it was created in.
                val state by viewModel.state.collectAsState()

                ArtistProfileScreen(
                    state = state,
                    onIntent = viewModel::dispatchIntent,
                    onBack = { finish() },
                    onClickAvatar = { openImageFromState(state) },
                    hideChatButton = hideChatButton,
                )
            }
        }
    }

    // Plays the profile music as a single-track playlist.
    private fun playPreviewTrack(
        music: ArtistProfileModel.ProfileMusic,
        artistName: String?,
    ) {
        // Keys for id, spotify_id and apple_id are added only when non-null. id is converted with
        // toLong(), so a value that cannot be converted throws here.
        val trackJson =
            JSONObject()
                .put("title", music.title)
                .put("song_artist", music.songArtist)
                .put("apple_preview_url", music.applePreviewUrl)
                .apply {
                    music.id?.let { put("id", it.toLong()) }
                    music.spotifyId?.let { put("spotify_id", it) }
                    music.appleId?.let { put("apple_id", it) }
                }
                .toString()
        // trackJson is parsed again into a new JSONObject, giving a one-element array. The same
        // track string is passed as startTrack, so playback starts on the only track.
        val playlistTracksJson = JSONArray().put(JSONObject(trackJson)).toString()
        OverlayPermissionHelper.playPlaylist(
            context = this,
            playlistId = PROFILE_MUSIC_PLAYLIST_ID,
            playlistTracks = playlistTracksJson,
            startTrack = trackJson,
            playlistName = artistName,
            is1MinutePreview = false,
            bindOnObservedTrackChange = true,
        )
    }

    private fun showToast(message: String?) {
        // A null or blank message, such as an empty localized string, shows no toast.
        if (message.isNullOrBlank()) return
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    companion object {
    private const val EXTRA_ARTIST_ID = "extra_artist_id"
    private const val EXTRA_CHANNEL_NAME = "extra_channel_name"
    private const val EXTRA_HIDE_CHAT_BUTTON = "extra_hide_chat_button"
    /**
     * The same fixed playlist id is sent for every profile track played from this screen.
     */
    private const val PROFILE_MUSIC_PLAYLIST_ID = -1L

    /**
     * Callers must pass a non-zero artistId, because onCreate finishes immediately on 0.
     * channelName may be null and is then read back as null.
     */
    fun buildIntent(
        context: Context,
        artistId: Long,
        channelName: String? = null,
        hideChatButton: Boolean = false,
    ): Intent =
        Intent(context, ArtistProfileActivity::class.java).apply {
            putExtra(EXTRA_ARTIST_ID, artistId)
            putExtra(EXTRA_CHANNEL_NAME, channelName)
            putExtra(EXTRA_HIDE_CHAT_BUTTON, hideChatButton)
        }
    }

    private fun openImageFromState(state: ArtistProfileState) {
        // Nothing opens when there is no profile, no image or a blank URL. Otherwise the viewer
        // gets a one-item list starting at index 0.
        val imageUrl = state.profile?.profileImage ?: return
        if (imageUrl.isBlank()) return
        startActivity(
            ChatImageActivity.buildIntentFromUrls(
                context = this,
                imageUrls = listOf(imageUrl),
                index = 0,
            ),
        )
    }
}
