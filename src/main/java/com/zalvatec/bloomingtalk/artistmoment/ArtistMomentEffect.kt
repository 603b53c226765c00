/*
 * Side effects for the UI: open the post screen, open one moment's detail by id, or report how a
 * delete went.
 */
package com.zalvatec.bloomingtalk.artistmoment

sealed interface ArtistMomentEffect {
    data object OpenPost : ArtistMomentEffect

    data class OpenDetail(
        val momentId: Long,
    ) : ArtistMomentEffect

    data class ShowDeleteResult(
        val isSuccess: Boolean,
    ) : ArtistMomentEffect
}
