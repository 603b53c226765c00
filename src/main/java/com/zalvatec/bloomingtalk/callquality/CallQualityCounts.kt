package com.zalvatec.bloomingtalk.callquality

// Subset of CallQualityPayload holding only counts: never contains raw PCM,
// JWTs, or transcripts.
internal data class CallQualityCounts(
    val durationSec: Int,
    val underrunCount: Int,
    val stallTotalMs: Int,
)
