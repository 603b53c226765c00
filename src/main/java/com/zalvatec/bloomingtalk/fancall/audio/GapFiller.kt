package com.zalvatec.bloomingtalk.fancall.audio

private const val MAX_GAP_FILL_MS = 5_000L // gaps longer than this get no silence fill

/** Samples of silence to insert for a gap of [gapMs] at [sampleRate],
 *  less the [alreadyFilled] samples; never negative. */
fun fillSampleCount(gapMs: Long, sampleRate: Int, alreadyFilled: Int): Int {
    if (gapMs <= 0 || gapMs > MAX_GAP_FILL_MS) return 0
    // Long math avoids overflow; 20 ms at 16000 Hz wants 320 samples.
    val want = gapMs * sampleRate / 1000
    return (want - alreadyFilled).toInt().coerceAtLeast(0)
}
