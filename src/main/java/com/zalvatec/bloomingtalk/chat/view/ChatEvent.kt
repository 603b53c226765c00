/*
 * Defines two chat events, LevelUp with name and points and Collectbook with an optional card,
 * each keyed by artist id and heart level.
 */
package com.zalvatec.bloomingtalk.chat.view

import app.model.ContentItem as ArtistContentItem

sealed interface ChatEvent {
    data class LevelUp(
        val artistId: Long,
        val heartLevel: Int,
        val heartPoint: Int,
        val artistName: String
    ) : ChatEvent
    data class Collectbook(
        val artistId: Long,
        val heartLevel: Int,
        val card: ArtistContentItem?
    ) : ChatEvent
}
