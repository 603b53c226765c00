/*
 * Shows one reward, picked by an id passed in the launching intent, either as an image or as an
 * audio track with playback controls. onCreate wires the listeners and starts collecting the view
 * model's state flow before it sends the load intent. Each Success state is rendered, while
 * Cleared and Loading states change nothing. Play/pause goes to the view model as an intent, and
 * the state that comes back then drives the MediaPlayer this activity holds. A main-thread handler
 * keeps posting the playback position back to the view model while audio plays, and onDestroy
 * stops that loop and releases the player.
 */
package com.zalvatec.bloomingtalk.reward.view

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.zalvatec.bloomingtalk.DrawableResources
import com.zalvatec.bloomingtalk.base.BaseActivity
import com.zalvatec.bloomingtalk.databinding.ActivityRewardDetailBinding
import com.zalvatec.bloomingtalk.reward.viewmodel.RewardDetailViewModel
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import app.model.MediaType2 as AssetType
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState as RewardAction
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState.Error as Cleared
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState.Loading
import com.zalvatec.bloomingtalk.reward.state.RewardDetailState.Success as RewardState
import com.zalvatec.bloomingtalk.reward.intent.RewardDetailIntent as RewardIntent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class RewardDetailActivity : BaseActivity() {

    companion object {
        /**
         * Key under which createIntent stores the reward id; onCreate reads it back with a default
         * of 0 when it is absent.
         */
        private const val EXTRA_REWARD_ID = "EXTRA_REWARD_ID"

        /**
         * The id travels as an Int extra and is widened to Long only when the load intent is
         * built.
         */
        fun createIntent(context: Context, rewardId: Int): Intent {
            return Intent(context, RewardDetailActivity::class.java).apply {
                putExtra(EXTRA_REWARD_ID, rewardId)
            }
        }
    }

    /**
     * Lazy, so the layout is inflated on first access in onCreate, once the activity has a
     * layoutInflater; every view reference goes through this one binding.
     */
    private val binding: ActivityRewardDetailBinding by lazy {
        inflateBinding(this)
    }

    private val viewModel: RewardDetailViewModel by viewModel()

    /**
     * Created at most once, by the first audio Success state rendered while it is null, and
     * released in onDestroy; every use is null-guarded.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Bound to the main looper so updateSeekBar runs on the UI thread, alongside the player
     * callbacks and view updates.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept only in the activity, not in the view model state, so it resets if the activity is
     * recreated.
     */
    private var isMuted: Boolean = false

    // Reports the playback position every 100 ms while audio is playing.
    private val updateSeekBar = object : Runnable {
        // Reposts itself only while the player reports playing, so the loop ends by itself after a
        // pause; updatePlayback starts it and removeCallbacks stops it early.
        override fun run() {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    viewModel.handleIntent(RewardIntent.UpdateProgress(it.currentPosition))
                    handler.postDelayed(this, 100)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.statusBarColor = getColor(android.R.color.black)
        window.decorView.systemUiVisibility = 0
        setupWindowInsets()
        // A missing extra yields 0, which is still sent on as reward id 0.
        val rewardId = intent.getIntExtra(EXTRA_REWARD_ID, 0)
        bindListeners()
        // Collection starts before LoadReward is sent, so the states produced by the load reach
        // renderState.
        observeState()
        viewModel.handleIntent(RewardIntent.LoadReward(rewardId.toLong()))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the position loop before the player is released and nulled.
        handler.removeCallbacks(updateSeekBar)
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun bindListeners() {
        with(binding) {
            backButton.setOnClickListener { onBackClicked(it) }
            playPauseButton.setOnClickListener { onPlayPauseClicked(it) }
            volumeButton.setOnClickListener { onVolumeClicked(it) }
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags are forwarded; updatePlayback also sets progress in code,
                    // which fires this listener, and without the check those updates would come
                    // back as seeks.
                    if (fromUser) {
                        viewModel.handleIntent(RewardIntent.SeekTo(progress))
                        // The player is moved directly as well as through the view model, so it
                        // does not wait for the next rendered state.
                        mediaPlayer?.seekTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
            })
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onPlayPauseClicked(view: View) {
        viewModel.handleIntent(RewardIntent.TogglePlayPause)
    }

    private fun onVolumeClicked(view: View) {
        // Does nothing until a player exists, so on an image reward the button has no effect.
        mediaPlayer?.let { player ->
            isMuted = !isMuted
            if (isMuted) {
                player.setVolume(0f, 0f)
                binding.volumeButton.setImageResource(DrawableResources.ic_video_sound_off)
            } else {
                val currentState = viewModel.detailState.value
                // Unmuting restores the volume from the current Success state, or 0.5 for any
                // other state.
                val volume = if (currentState is RewardState) currentState.volume else 0.5f
                player.setVolume(volume, volume)
                binding.volumeButton.setImageResource(DrawableResources.ic_video_sound_on)
            }
        }
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so collection is cancelled when the activity is destroyed.
            viewModel.detailState.collect(StateCollector())
        }
    }

    private fun renderState(state: RewardState) {
        // The title text comes from the asset type's string code under the given key.
        binding.titleText.text =
            LocalizedStrings.localize(
                this,
                "qrcode",
                state.reward.assetType.stringCode
            )
        when (state.reward.assetType) {
            AssetType.IMAGE -> {
                binding.imageContainer.isVisible = true
                binding.audioContainer.isVisible = false
                Glide.with(this)
                    .load(state.reward.assetUrl)
                    .into(binding.rewardImage)
            }

            AssetType.AUDIO -> {
                binding.imageContainer.isVisible = false
                binding.audioContainer.isVisible = true
                Glide.with(this)
                    .load(state.reward.artistProfileImage)
                    .apply(RequestOptions().transform(CircleCrop()))
                    .into(binding.artistImage)
                // Later audio states, such as progress or play/pause updates, reuse the existing
                // player, so their url is not loaded again.
                if (mediaPlayer == null) {
                    preparePlayer(state.reward.assetUrl)
                }
                // Runs for every audio state, including ones that arrive before the player is
                // prepared.
                updatePlayback(state)
            }
        }
    }

    private fun preparePlayer(url: String) {
        // Held outside the apply block so the catch can release a player that was built but failed
        // in setDataSource.
        var created: MediaPlayer? = null
        try {
            val audioAttributes =
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            val player =
                MediaPlayer().apply {
                    created = this
                    setAudioAttributes(audioAttributes)
                    setDataSource(url)
                    // prepareAsync returns at once; the duration only reaches the view model
                    // through onAudioPrepared.
                    prepareAsync()
                    setOnPreparedListener { player -> onAudioPrepared(player) }
                    setOnCompletionListener { player -> onAudioCompleted(player) }
                }
            mediaPlayer = player
        } catch (e: IOException) {
            created?.release()
        }
    }

    private fun onAudioPrepared(player: MediaPlayer) {
        // The duration in milliseconds becomes the seek bar maximum once a state with duration > 0
        // is rendered.
        viewModel.handleIntent(RewardIntent.OnMediaPrepared(player.duration))
    }

    private fun onAudioCompleted(player: MediaPlayer) {
        viewModel.handleIntent(RewardIntent.OnMediaCompleted)
        // Ends the position loop right away.
        handler.removeCallbacks(updateSeekBar)
    }

    private fun setupWindowInsets() {
        // Pads the root by the system bar sizes, for example a 24 px top and 48 px bottom inset
        // give 24 and 48 px of padding, then returns the insets so they are passed on.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val topInset = systemBars.top
            val bottomInset = systemBars.bottom

            view.updatePadding(
                top = topInset,
                bottom = bottomInset
            )
            insets
        }
    }

    private fun updatePlayback(state: RewardState) {
        binding.playPauseButton.setImageResource(
            if (state.isPlaying) DrawableResources.pause else DrawableResources.play
        )

        // A duration of 0 means not yet prepared, so the old maximum and total-time text stay
        // until then.
        if (state.duration > 0) {
            binding.seekBar.max = state.duration
            binding.totalTime.text = formatTime(state.duration)
        }
        binding.seekBar.progress = state.currentPosition
        binding.currentTime.text = formatTime(state.currentPosition)

        // The player is started or paused only when its own playing flag disagrees with the state,
        // so a repeated render of the same state posts no second loop.
        if (state.isPlaying) {
            mediaPlayer?.let {
                if (!it.isPlaying) {
                    it.start()
                    handler.post(updateSeekBar)
                }
            }
        } else {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    handler.removeCallbacks(updateSeekBar)
                }
            }
        }
    }

    private fun formatTime(millis: Int): String {
        // Integer division drops partial seconds: 3 725 999 ms gives 3725 s, so 1 hour, 2 minutes
        // and 5 seconds, shown as "1:02:05"; 65 000 ms gives "01:05".
        val totalSeconds = millis / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            String.format(LocalizedStrings.locale(), "%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(LocalizedStrings.locale(), "%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Inner, so it can hand Success states to this activity's renderState; Cleared and Loading
     * states leave the views as they are.
     */
    private inner class StateCollector : FlowCollector<RewardAction> {
        override suspend fun emit(value: RewardAction) {
            collectState(value)
        }

        private fun collectState(state: RewardAction): Unit =
            when (state) {
                is RewardState -> applyState(this@RewardDetailActivity, state)
                is Cleared -> Unit
                is Loading -> Unit
            }
    }

    /**
     * Needs the activity's layoutInflater, which the lazy binding only reaches once onCreate has
     * started.
     */
    private fun inflateBinding(activity: RewardDetailActivity): ActivityRewardDetailBinding {
        return ActivityRewardDetailBinding.inflate(activity.layoutInflater)
    }

    /**
     * Passes a collected Success state on to renderState.
     */
    private fun applyState(activity: RewardDetailActivity, state: RewardState) {
        activity.renderState(state)
    }
}
