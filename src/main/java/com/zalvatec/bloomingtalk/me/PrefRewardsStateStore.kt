/*
 * Stores the rewards UI flags from RewardsStateStore in a PreferenceStore under two fixed keys.
 * The viewed-at time is kept as Instant text and the pending artist id as a long.
 */
package com.zalvatec.bloomingtalk.me

import java.time.Instant
import prefs.PreferenceStore

internal class PrefRewardsStateStore(
    private val pref: PreferenceStore,
) : RewardsStateStore {

    /**
     * If the stored text cannot be parsed, this reads back as null.
     */
    override var lastRewardsViewedAt: Instant?
        get() = pref.getStringOrNull(LAST_REWARDS_VIEWED_AT)?.let { raw ->
            runCatching { Instant.parse(raw) }.getOrNull()
        }
        set(value) {
            pref.putString(value?.toString().orEmpty(), LAST_REWARDS_VIEWED_AT)
        }

    override val pendingCollectbookArtistId: Long
        get() = pref.getLongOrZero(PENDING_COLLECTBOOK_ARTIST_ID)

    /**
     * Writing 0 restores the interface's "no pending" value.
     */
    override fun clearPendingCollectbookArtistId() {
        pref.putLong(0L, PENDING_COLLECTBOOK_ARTIST_ID)
    }

    private companion object {
        const val LAST_REWARDS_VIEWED_AT = "LAST_REWARDS_VIEWED_AT"
        const val PENDING_COLLECTBOOK_ARTIST_ID = "PENDING_COLLECTBOOK_ARTIST_ID"
    }
}
