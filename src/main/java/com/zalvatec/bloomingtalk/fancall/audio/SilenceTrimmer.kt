package com.zalvatec.bloomingtalk.fancall.audio

/** Trims leading and trailing zero padding from a PCM buffer. */
fun trimSilence(pcm: ShortArray): ShortArray {
    var start = 0
    var end = pcm.size
    while (start < end && pcm[start] == 0.toShort()) start++
    while (end > start && pcm[end - 1] == 0.toShort()) end--
    if (start == 0 && end == pcm.size) return pcm
    return pcm.copyOfRange(start, end)
}
