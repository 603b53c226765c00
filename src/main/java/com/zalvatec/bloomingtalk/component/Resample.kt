/*
 * Maps a float series onto a fixed-length output, returning zeros for empty input.
 */
package com.zalvatec.bloomingtalk.component

import java.util.ArrayList

// Linearly interpolates the source values onto the given number of bins.
fun resample(source: List<Float>, bins: Int): List<Float> {
    if (source.isEmpty()) return List(bins) { 0f }
    if (bins <= 1) return listOf(source.first())

    val out = ArrayList<Float>(bins)
    for (i in 0 until bins) {
        // With 3 bins and 5 values, i=1 gives pos 2.0, so t is zero and source[2] is copied as is.
        val pos = (i.toFloat() / (bins - 1).toFloat()) * (source.size - 1)
        val i0 = pos.toInt().coerceIn(0, source.size - 1)
        val i1 = (i0 + 1).coerceIn(0, source.size - 1)

        val t = pos - i0
        out.add(source[i0] * (1f - t) + source[i1] * t)
    }
    return out
}
