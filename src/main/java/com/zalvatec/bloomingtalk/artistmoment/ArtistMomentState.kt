/*
 * Immutable snapshot of the screen, where isLoading defaults to true so the first frame shows
 * loading while moments starts empty.
 */
package com.zalvatec.bloomingtalk.artistmoment

import app.model.MomentModel as Moment

data class ArtistMomentState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isError: Boolean = false,
    val moments: List<Moment> = emptyList(),
    val nowMs: Long = 0L,
    val menuMomentId: Long? = null,
    val deletingMomentId: Long? = null,
)
