/*
 * Plays one voice message at a time for a paged list of FanCareItem rows and shows its state on
 * the row that started it. playMessage builds a MediaPlayer, resetPlayback and releaseMediaPlayer
 * tear it down, and progressRunnable, posted on the main looper once the player is prepared,
 * repaints the active row every 100 ms. Each holder is bound with a reference to this adapter, and
 * musicHolders keeps rows registered through addMusicHolder so their icons can be refreshed
 * together. Recycling a row detaches it from progress updates and from musicHolders.
 */
package com.zalvatec.bloomingtalk.group.view

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import app.model.FanCareItem
import app.model.MusicCardModel
import com.zalvatec.bloomingtalk.databinding.ChatItemBinding

class GroupVoiceAdapter(
    private val onClickList: (Long, String?) -> Unit,
    private val onClickResend : (FanCareItem) -> Unit,
    private val onClickCancel : (Long) -> Unit,
    private val onLongClick : (FanCareItem, View, (FanCareItem) -> Unit) -> Unit,
    private val onClickImage : (List<String>, Int) -> Unit,
    private val onPlayMusic : (MusicCardModel) -> Unit
) : PagingDataAdapter<FanCareItem, MessageViewHolder>(GroupMessageDiffCallback) {
    /**
     * Only this adapter assigns the player; it is null once playback finishes, fails or is reset.
     */
    var mediaPlayer: MediaPlayer? = null
        private set
    /**
     * Id of the item whose audio is loaded; playMessage compares it with the tapped item's id to
     * choose between stopping and starting.
     */
    var playingItemId: Long? = null
        private set
    /**
     * Row that shows the current playback; it is cleared on recycling so later updates do not land
     * on a row rebound to another item.
     */
    var activeHolder: MessageViewHolder? = null
    private val musicHolders = mutableSetOf<MessageViewHolder>() // ✅ 当前可见的音乐消息 ViewHolder
    val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 100 ms only while the player is playing, so it stops on its own after
     * pause or completion and must be posted again to resume. With currentPosition 2500 and
     * duration 10000 it draws progress 0.25 and shows 00:02.
     */
    val progressRunnable = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            val holder = activeHolder ?: return
            if (player.isPlaying) {
                // Guards against a duration of zero or less, which would give a meaningless ratio.
                val progress = if (player.duration > 0) {
                    player.currentPosition.toFloat() / player.duration
                } else {
                    0f
                }
                holder.binding.waveformView.setPlaybackProgress(progress)
                val seconds = player.currentPosition / 1000
                holder.binding.tvVoiceDuration.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
                progressHandler.postDelayed(this, 100)
            }
        }
    }

    override fun onBindViewHolder(
        holder: MessageViewHolder,
        position: Int
    ) {
        getItem(position)?.let { holder.bind(it, this) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder = MessageViewHolder(ChatItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), onClickList, onClickResend, onClickCancel, onLongClick, onClickImage, onPlayMusic)

    /**
     * Stops progress updates for a recycled active row but leaves the player running, so audio
     * keeps playing with no row tracking it.
     */
    override fun onViewRecycled(holder: MessageViewHolder) {
        super.onViewRecycled(holder)
        if (holder == activeHolder) {
            progressHandler.removeCallbacks(progressRunnable)
            activeHolder = null
        }
        removeMusicHolder(holder)
        holder.stopAutoToggle()
    }

    /**
     * ✅ 记录一个音乐消息 ViewHolder
     */
    fun addMusicHolder(holder: MessageViewHolder) {
        musicHolders.add(holder)
    }

    /**
     * ✅ 当 ViewHolder 被回收时调用
     */
    fun removeMusicHolder(holder: MessageViewHolder) {
        musicHolders.remove(holder)
    }

    /**
     * ✅ 刷新所有已记录音乐消息的图标
     */
    fun updateMusicHolders() {
        musicHolders.forEach { it.updateMusicIcon() }
    }

    /**
     * Frees the player without touching any row's views, unlike resetPlayback.
     */
    fun releaseMediaPlayer() {
        progressHandler.removeCallbacks(progressRunnable)
        activeHolder = null
        mediaPlayer?.release()
        mediaPlayer = null
        playingItemId = null
    }

    /**
     * ✅ 停止当前语音播放并重置状态
     */
    fun resetPlayback() {
        // Puts the active row back into its idle look before the player is released, while the
        // player's duration can still be read.
        progressHandler.removeCallbacks(progressRunnable)
        activeHolder?.setAudioLoading(false)
        activeHolder?.setPlayIcon(false)
        activeHolder?.binding?.waveformView?.setPlaybackProgress(0f)
        // The player's duration is in milliseconds, e.g. 125000 gives 125 seconds, shown as 02:05;
        // with no player it stays 0 and the label is left as it is.
        val seconds = (mediaPlayer?.duration ?: 0) / 1000
        if (seconds > 0) {
            activeHolder?.binding?.tvVoiceDuration?.text =
                String.format("%02d:%02d", seconds / 60, seconds % 60)
        }
        activeHolder = null
        mediaPlayer?.release()
        mediaPlayer = null
        playingItemId = null
    }

    /**
     * ✅ 语音消息播放逻辑（带进度和图标）
     */
    fun playMessage(item: FanCareItem, holder: MessageViewHolder) {
        val itemId = item.id ?: return
        val audio = item.audio
        val audioUrl = audio?.url ?: return
        // The !! holds because a null audio already returned above; this duration is treated as
        // whole seconds, so 75 shows as 01:15.
        val duration = item.audio!!.duration?.toInt() ?: 0

        // 点击当前正在播放的那一项 -> 停止播放
        if (playingItemId == itemId && mediaPlayer != null) {
            // The tapped holder may no longer be activeHolder after recycling, so it is reset
            // explicitly after resetPlayback.
            resetPlayback()
            holder.setPlayIcon(false)
            holder.binding.waveformView.setPlaybackProgress(0f)
            holder.binding.tvVoiceDuration.text = String.format("%02d:%02d", duration / 60, duration % 60)
            return
        }

        // Any other item's playback is stopped first, so at most one player exists at a time.
        resetPlayback()
        playingItemId = itemId
        activeHolder = holder
        // Loading stays shown until the prepared listener or a failure path clears it.
        holder.setAudioLoading(true)

        mediaPlayer = MediaPlayer().apply {
            try {
                setDataSource(audioUrl)
            } catch (e: Exception) {
                // A rejected source frees this player and clears the row, as a finished playback does.
                this.release()
                resetPlayback()
                // Non-local return out of the inline apply, so mediaPlayer is never assigned the
                // freed player.
                return
            }
            prepareAsync()
            // Uses activeHolder rather than holder, so a row recycled during preparation is not
            // touched; progress updates begin only here.
            setOnPreparedListener {
                activeHolder?.setAudioLoading(false)
                start()
                activeHolder?.setPlayIcon(true)
                progressHandler.post(progressRunnable)
            }
            // Restores the item's own duration on the active holder, if still bound, then
            // resetPlayback releases the player.
            setOnCompletionListener {
                activeHolder?.setAudioLoading(false)
                activeHolder?.setPlayIcon(false)
                activeHolder?.binding?.waveformView?.setPlaybackProgress(0f)
                activeHolder?.binding?.tvVoiceDuration?.text = String.format("%02d:%02d", duration / 60, duration % 60)
                resetPlayback()
            }
        }
    }
}
