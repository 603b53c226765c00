/*
 * Holds the moment feed screen state as one immutable value, with paging flags, loaded moments,
 * translations and busy emoji ids keyed by id, and at most one sheet and one dialog, null when
 * closed.
 */
package moment.feed

import com.zalvatec.bloomingtalk.moment.common.Translation
import app.model.MomentArtist
import app.model.MomentCommentModel
import app.model.MomentModel

internal data class MomentFeedState(
    val myUserId: Long = 0L,
    val artists: List<MomentArtist> = emptyList(),
    val selectedArtistIds: Set<Long> = emptySet(),
    val moments: List<MomentModel> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val hasMore: Boolean = true,
    val momentTranslations: Map<Long, Translation> = emptyMap(),
    val commentTranslations: Map<Long, Translation> = emptyMap(),
    val emojiBusyMomentIds: Set<Long> = emptySet(),
    val newMomentCount: Int = 0,
    val sheet: MomentSheet? = null,
    val dialog: MomentDialog? = null,
) {
    /**
     * A fresh default state is not empty because hasMore starts true, so this only turns true once
     * paging reports no more and nothing was loaded.
     */
    val isFeedEmpty: Boolean
        get() = !hasMore && !isLoading && moments.isEmpty()

    fun isOwnComment(comment: MomentCommentModel): Boolean = comment.user.id == myUserId

    companion object {
        const val MAX_EMOJI_COUNT = 30
        const val PAGE_FULL_SIZE = 9
    }
}
