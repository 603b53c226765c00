package com.zalvatec.bloomingtalk.me

import java.time.Instant

/**
 * Minimal local state for rewards UI flags.
 */
interface RewardsStateStore {
    /** The last time the user viewed the rewards list. */
    var lastRewardsViewedAt: Instant?

    /** Pending collectbook artist id. 0 means no pending. */
    val pendingCollectbookArtistId: Long

    /**
     * Resets the id to 0, which the interface treats as "no pending".
     */
    fun clearPendingCollectbookArtistId()
}
