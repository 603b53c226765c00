package com.zalvatec.bloomingtalk.fancall.tab.intent

import app.model.CallArtistModel

/** What the call tab asks of CallTabViewModel. */
sealed interface CallTabIntent {
    /** Loads the artists unless they are already loaded. */
    data object Initialize : CallTabIntent
    data object Refresh : CallTabIntent
    data object Retry : CallTabIntent

    /** Opens the call history with [artist]. */
    data class CallIntent(val artist: CallArtistModel) : CallTabIntent

    /** Opens the subscribe or charge paywall for [artist]. */
    data class ChargeIntent(val artist: CallArtistModel) : CallTabIntent
    data class AudioCallIntent(val artist: CallArtistModel) : CallTabIntent
    data class VideoCallIntent(val artist: CallArtistModel) : CallTabIntent
    data object SearchIntent : CallTabIntent
}
