/*
 * Custom view that draws a voice message as a row of rounded vertical bars in one of two modes. In
 * recording mode, levels go into a sliding window of BAR_COUNT bars packed from the left at a
 * fixed step, and placeholder bars flagged as initial are drawn in their own colour. In playback
 * mode, a whole list is resampled to PLAYBACK_BAR_COUNT bars spread across the width, and the
 * progress value splits them into played and unplayed colours. The mode flag set by the last
 * setter decides which list onDraw reads.
 */
package com.zalvatec.bloomingtalk.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class WaveformView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  companion object {
    const val BAR_COUNT = 40
    const val PLAYBACK_BAR_COUNT = 30
    const val SEND_WAVEFORM_COUNT = PLAYBACK_BAR_COUNT
  }

  private val density = resources.displayMetrics.density

  /**
   * Sizes are dp scaled by the display density; at density 2 a bar is 3px wide with 6px gaps.
   */
  private val barWidthPx = 1.5f * density
  private val barGapPx = 3.0f * density
  private val maxBarHeightPx = 14.0f * density
  private val minBarHeightPx = 4.0f * density
  private val horizontalPaddingPx = 4.0f * density

  private val initialColor = Color.parseColor("#FDDDDD")
  private val activeColor = Color.parseColor("#F10B22")

  private var playedColor = Color.WHITE
  private var unplayedColor = Color.parseColor("#80FFFFFF")

  private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

  // recording bars: (level, initial)
  private val bars = ArrayDeque<Pair<Float, Boolean>>()

  // static playback bars
  private val playbackBars = mutableListOf<Float>()
  private var playbackProgress = 0f
  private var isPlaybackMode = false
  /**
   * Levels are clamped to 0..1. Once the deque grows past BAR_COUNT, the oldest bars drop from the
   * front, so the newest level is always last.
   */
  fun addAmplitude(rawAmp: Float) {
    val level = rawAmp.coerceIn(0f, 1f)
    bars.addLast(Pair(level, false))

    while (bars.size > BAR_COUNT) {
      bars.removeFirst()
    }
    invalidate()
  }

  fun setPlaybackAmplitudes(amplitudes: List<Float>) {
    isPlaybackMode = true
    playbackProgress = 0f
    playbackBars.clear()
    // The recording deque is left untouched, so stopPlayback shows the last recorded bars again.
    playbackBars.addAll(amplitudes.resampleTo(PLAYBACK_BAR_COUNT))
    invalidate()
  }

  fun stopPlayback() {
    isPlaybackMode = false
    playbackProgress = 0f
    playbackBars.clear()
    invalidate()
  }

  fun resampleRecordedAmplitudes(targetCount: Int = PLAYBACK_BAR_COUNT): List<Float> {
    val source = getRecordedAmplitudes()
    return source.resampleTo(targetCount)
  }

  /**
   * Placeholders are filtered out, so right after resetRecording this returns an empty list.
   */
  fun getRecordedAmplitudes(): List<Float> {
    return bars
      .filter { !it.second }
      .map { it.first }
  }

  fun resetRecording() {
    isPlaybackMode = false
    playbackProgress = 0f
    playbackBars.clear()
    bars.clear()
    // A full row of zero-level placeholders is drawn before any level arrives; each addAmplitude
    // then pushes one placeholder out on the left.
    repeat(BAR_COUNT) {
      bars.addLast(Pair(0f, true))
    }
    invalidate()
  }

  /**
   * Does not invalidate, so the new colours appear on the next redraw.
   */
  fun setColors(playedColor: Int, unplayedColor: Int) {
    this.playedColor = playedColor
    this.unplayedColor = unplayedColor
  }

  fun setPlaybackProgress(progress: Float) {
    playbackProgress = progress.coerceIn(0f, 1f)
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    if (isPlaybackMode) {
      drawPlaybackBars(canvas)
    } else {
      drawRecordingBars(canvas)
    }
  }

  private fun drawRecordingBars(canvas: Canvas) {
    if (bars.isEmpty()) return

    val centerY = height / 2f

    bars.forEachIndexed { index, item ->
      val level = item.first
      val isInitial = item.second

      // At density 2 the step is 9px, so bar 39 starts at 8 + 39 * 9 = 359px.
      val left = horizontalPaddingPx + index * (barWidthPx + barGapPx)
      val right = left + barWidthPx

      // Bars past the right edge are skipped, so a narrow view hides the newest levels.
      if (right > width) return@forEachIndexed

      // Maps level 0..1 linearly onto min..max height; at density 2, level 0.5 gives 8 + 0.5 * 20
      // = 18px.
      val barHeight = (minBarHeightPx + level * (maxBarHeightPx - minBarHeightPx))
        .coerceAtLeast(minBarHeightPx)

      paint.color = if (isInitial) initialColor else activeColor

      val top = centerY - barHeight / 2f
      val bottom = centerY + barHeight / 2f

      canvas.drawRoundRect(
        left,
        top,
        right,
        bottom,
        barWidthPx / 2f,
        barWidthPx / 2f,
        paint
      )
    }
  }

  private fun drawPlaybackBars(canvas: Canvas) {
    val count = playbackBars.size
    if (count == 0) return

    val centerY = height / 2f

    // At density 2 on a 256px view, 240px / 30 gives 8px slots, and each 3px bar starts 2.5px into
    // its slot.
    val drawableWidth = width - (horizontalPaddingPx * 2)
    val step = drawableWidth / count.toFloat()

    playbackBars.forEachIndexed { index, level ->
      val fraction = index / count.toFloat()

      val slotLeft = horizontalPaddingPx + index * step
      val centeredLeft = slotLeft + ((step - barWidthPx) / 2f)

      val barHeight = (minBarHeightPx + level * (maxBarHeightPx - minBarHeightPx))
        .coerceAtLeast(minBarHeightPx)

      // Zero progress paints every bar in the played colour. Otherwise progress 0.5 marks bars 0
      // to 15 as played.
      paint.color = if (playbackProgress <= 0f || fraction <= playbackProgress) {
        playedColor
      } else {
        unplayedColor
      }

      val top = centerY - barHeight / 2f
      val bottom = centerY + barHeight / 2f

      canvas.drawRoundRect(
        centeredLeft,
        top,
        centeredLeft + barWidthPx,
        bottom,
        barWidthPx / 2f,
        barWidthPx / 2f,
        paint
      )
    }
  }

  private fun List<Float>.resampleTo(targetCount: Int): List<Float> {
    return resample(this, targetCount)
  }

  /**
   * Keeps only the last BAR_COUNT values and pads the front with placeholders, so 10 values give
   * 30 placeholders followed by 10 clamped bars.
   */
  fun setRecordingAmplitudes(values: List<Float>) {
    isPlaybackMode = false
    bars.clear()

    val latest = values.takeLast(BAR_COUNT)
    repeat(BAR_COUNT - latest.size) {
      bars.addLast(Pair(0f, true))
    }

    latest.forEach { amp ->
      bars.addLast(Pair(amp.coerceIn(0f, 1f), false))
    }

    invalidate()
  }
}
