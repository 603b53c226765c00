/*
 * Four requests: load the callable artists, filter them by a query, and start a voice or video
 * call with a picked artist.
 */
package com.zalvatec.bloomingtalk.fancall.search.intent

import app.model.CallArtistModel

/** What the call search screen asks of CallSearchViewModel. */
sealed interface CallSearchIntent {
    data object LoadCallArtists : CallSearchIntent
    data class SetQuery(val query: String) : CallSearchIntent
    data class StartCall(val artist: CallArtistModel) : CallSearchIntent
    data class StartVideoCall(val artist: CallArtistModel) : CallSearchIntent
}
