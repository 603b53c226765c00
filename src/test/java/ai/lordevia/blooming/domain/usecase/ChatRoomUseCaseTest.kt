/*
 * Checks which one ChatApi call ChatRoomUseCase makes for each kind of chat item. A reflective
 * fake records the method name and arguments of every call, and after three sends the test
 * compares the whole log.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.model.ChatItemModel
import app.model.MusicCardModel
import app.model.MusicSearchItemModel
import app.model.OriginMessage
import app.model.VideoModel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChatRoomUseCaseTest {
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val useCase = ChatRoomUseCase(fake<ChatApi> { name, args ->
        calls += name to args.dropLast(1)
        emptyFlow<Any>()
    })

    @Test
    fun sendsMusicCardThenImagesThenVideoThenText() = runBlocking {
        val card = MusicCardModel(1L, "isrc", "apple", "spotify", "preview", "art", "Singer", "Song", false)
        // This item has both a card and images but yields only editChatMessage. Its search item
        // takes the card's singer, song, links, isrc and art, but not the 1L id or the false flag.
        useCase.sendChatRoomRequest("ch", ChatItemModel(musicCard = card, images = listOf("a.jpg")), "g")
        useCase.sendChatRoomRequest("ch", ChatItemModel(images = emptyList(), video = VideoModel("v", "t", "00:05")), "g")
        useCase.sendChatRoomRequest("ch", ChatItemModel(text = "hi", originMessage = OriginMessage(1L, 7L, "x", false)), "g")
        assertEquals(
            listOf(
                "editChatMessage" to listOf("ch", MusicSearchItemModel("Singer", "Song", "apple", "spotify", "preview", "isrc", "art"), "g"),
                "createChatGroup" to listOf("ch", "v", "t", "00:05"),
                "getChatMessageRange" to listOf("ch", "hi", 7L, null),
            ),
            calls
        )
    }
}
