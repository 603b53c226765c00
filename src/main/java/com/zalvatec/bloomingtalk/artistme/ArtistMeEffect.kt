/*
 * Side effects the artist's own page asks the UI to perform once.
 */
package com.zalvatec.bloomingtalk.artistme

sealed interface ArtistMeEffect {
    data object OpenProfile : ArtistMeEffect

    data object OpenSettings : ArtistMeEffect

    data object ShowError : ArtistMeEffect
}
