/*
 * Checks which ChatRepository call SendFanCareDMUseCase makes for each chat item, logging each
 * call as its name followed by its arguments without the continuation. ChatItemModel is faked by
 * proxy too. A getter such as getImages answers the value paired with images, and any field not
 * given answers null.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.model.ChatItemModel
import ai.lordevia.blooming.domain.model.OriginMessageModel
import ai.lordevia.blooming.domain.model.VideoModel
import ai.lordevia.blooming.domain.repository.ChatRepository
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SendFanCareDMUseCaseTest {
    private val calls = mutableListOf<String>()
    private val useCase = SendFanCareDMUseCase(fake<ChatRepository> { name, args ->
        calls += "$name${args.dropLast(1)}"
        emptyFlow<Any>()
    })

    private fun item(vararg fields: Pair<String, Any?>): ChatItemModel = fake { name, _ ->
        fields.toMap()[name.removePrefix("get").replaceFirstChar { it.lowercase() }]
    }

    @Test
    fun sendsImagesThenVideoThenText() = runBlocking {
        val video = object : VideoModel {
            override val url = "v.mp4"
            override val thumbnail = "t.jpg"
            override val duration = "00:05"
        }
        // Every getter of this origin answers 7L, which shows up as the third argument of
        // sendFanCareDM.
        val origin = fake<OriginMessageModel> { _, _ -> 7L }
        useCase("ch", item("images" to listOf("a.jpg"), "video" to video))
        // An empty image list falls through to the video.
        useCase("ch", item("images" to emptyList<String>(), "video" to video))
        useCase("ch", item("text" to "hi", "originMessage" to origin))
        assertEquals(
            listOf("sendChatImage[ch, [a.jpg]]", "sendChatVideo[ch, v.mp4, t.jpg, 00:05]", "sendFanCareDM[ch, hi, 7, null]"),
            calls
        )
    }
}
