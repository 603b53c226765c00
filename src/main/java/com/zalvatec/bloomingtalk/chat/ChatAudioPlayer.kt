/*
 * Plays audio for one chat message at a time with MediaPlayer and publishes its state as a
 * StateFlow of ChatAudioPlayback. play stops any current player, marks the new message as loading
 * and starts asynchronous preparation. The prepared callback starts playback and launches a
 * coroutine that polls the position every tick. Completion, an error, a player that has stopped
 * playing, or an explicit stop all reset the state to the default snapshot. Coroutines run on the
 * main dispatcher, and player is the single reference that they and the callbacks check to see
 * which player is active.
 */
package com.zalvatec.bloomingtalk.chat

import android.media.MediaPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class ChatAudioPlayer {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mutablePlayback = MutableStateFlow(ChatAudioPlayback())
    private var player: MediaPlayer? = null
    private var progressJob: Job? = null
    val playback: StateFlow<ChatAudioPlayback> = mutablePlayback.asStateFlow()

    fun play(timeStamp: Long, url: String) {
        val current = mutablePlayback.value
        // Playing the same message again toggles playback off.
        if (current.timeStamp == timeStamp && player != null) {
            stop()
            return
        }

        // Frees any previous player first, so no more than one MediaPlayer is held at a time and
        // its callbacks stop counting as active.
        stop()
        mutablePlayback.value = ChatAudioPlayback(timeStamp = timeStamp, isLoading = true)
        player = MediaPlayer().apply {
            try {
                setDataSource(url)
            } catch (e: Exception) {
                // A rejected source is treated like a playback error: the player is freed and the
                // state reset.
                this.release()
                mutablePlayback.value = ChatAudioPlayback()
                return
            }
            setOnPreparedListener {
                start()
                // copy keeps the timeStamp set in play, so observers can still tell which message
                // is playing.
                mutablePlayback.value = mutablePlayback.value.copy(isPlaying = true, isLoading = false)
                trackProgress()
            }
            setOnCompletionListener { stopLater(it) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { mp, _, _ -> stopLater(mp); true }
            prepareAsync()
        }
    }

    fun stop() {
        progressJob?.cancel()
        progressJob = null
        val old = player
        player = null
        mutablePlayback.value = ChatAudioPlayback()
        // Failures from release are swallowed because the state has already been reset above.
        runCatching {
            old?.release()
        }
    }

    fun release() {
        stop()
        // Once the scope is cancelled, progress tracking and listener-driven stops no longer run,
        // so call this last.
        scope.cancel()
    }

    private fun trackProgress() {
        progressJob?.cancel()
        progressJob = scope.launch {
            while (true) {
                // A null player means stop already ran, so the loop ends quietly.
                val currentPlayer = player ?: return@launch
                // A player that is no longer playing ends the loop through stop, which also resets
                // the published state.
                if (!currentPlayer.isPlaying) {
                    stop()
                    return@launch
                }
                val duration = currentPlayer.duration
                mutablePlayback.value = mutablePlayback.value.copy(
                    progress = if (duration > 0) currentPlayer.currentPosition / duration.toFloat() else 0f,
                    positionSeconds = currentPlayer.currentPosition / 1000,
                )
                delay(PROGRESS_TICK_MILLIS)
            }
        }
    }

    // Stops only if the given player is still the active one.
    private fun stopLater(target: MediaPlayer) {
        scope.launch {
            if (player == target) {
                stop()
            }
        }
    }

    private companion object {
        const val PROGRESS_TICK_MILLIS = 100L
    }
}
