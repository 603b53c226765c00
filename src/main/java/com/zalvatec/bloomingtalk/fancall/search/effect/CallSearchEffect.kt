package com.zalvatec.bloomingtalk.fancall.search.effect

import app.model.CallArtistModel

/** One-off results of CallSearchViewModel for the call search screen. */
sealed interface CallSearchEffect {
    /** The artist has no call time left: subscribe ([isNeedSubscribe]) or charge. */
    data class CallNotAvailable(val artist: CallArtistModel, val isNeedSubscribe: Boolean) : CallSearchEffect

    data class StartCall(
        val artist: CallArtistModel,
        val channelName: String,
        val isVideoCall: Boolean,
    ) : CallSearchEffect

    data object NavigateBack : CallSearchEffect
}
