/*
 * Checks that SendChatUseCase sends a text only after checkChatText succeeds. The fake answers
 * checkChatText with the current checkResult and records the second argument of every other call,
 * so sent shows what went out.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SendChatUseCaseTest {
    private var checkResult: ApiResponse<Boolean?> = ApiResponse.SuccessResponse(true)
    private val sent = mutableListOf<Any?>()
    private val useCase = SendChatUseCase(fake<ChatApi> { name, args ->
        if (name == "checkChatText") flowOf(checkResult)
        else { sent += args[1]; flowOf(ApiResponse.SuccessResponse(true)) }
    })

    private fun send() = runBlocking {
        useCase("ch", "hello", "en", null, null, null, null, null, null, null, 1L, false).toList().single()
    }

    @Test
    fun sendsOnlyAfterTheTextPassesTheCheck() {
        // A failed check comes back as the single emission, with its message and code unchanged,
        // and nothing is sent.
        checkResult = ApiResponse.ErrorResponse("blocked", 400)
        val refused = send()
        assertEquals("blocked" to 400, refused.message to refused.code)
        assertEquals(emptyList<Any?>(), sent)
        checkResult = ApiResponse.SuccessResponse(true)
        assertEquals(true, send().data)
        assertEquals(listOf<Any?>("hello"), sent)
    }
}
