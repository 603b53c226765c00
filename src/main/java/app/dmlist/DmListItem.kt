/*
 * Defines the kinds of row in the DM list, each with a string key. Rooms and suggestions build
 * their keys from their ids, and their different prefixes keep a room and a suggestion that share
 * an id from clashing.
 */
package app.dmlist

import app.model.ArtistSuggestionModel
import app.model.DmChatRoom

sealed interface DmListItem {
    /**
     * Each singleton row has a fixed key, so every kind of row stays unique within one list.
     */
    val key: String

    data object RoomsHeader : DmListItem {
        override val key = "rooms-header"
    }

    data object NoRooms : DmListItem {
        override val key = "no-rooms"
    }

    data class Room(val room: DmChatRoom) : DmListItem {
        override val key = "room-${room.id}"
    }

    data object SuggestionsHeader : DmListItem {
        override val key = "suggestions-header"
    }

    data class Suggestion(val artist: ArtistSuggestionModel) : DmListItem {
        override val key = "suggestion-${artist.id}"
    }

    data object NoSearchResult : DmListItem {
        override val key = "no-search-result"
    }
}
