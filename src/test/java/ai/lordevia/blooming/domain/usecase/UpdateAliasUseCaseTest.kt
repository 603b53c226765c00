/*
 * Checks that UpdateAliasUseCase stops before the ArtistApi update when MediaApi flags either
 * name. The MediaApi fake answers true only when its first argument is "bad", and the ArtistApi
 * fake records each call's arguments without the continuation.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import api.MediaApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class UpdateAliasUseCaseTest {
    private val updates = mutableListOf<List<Any?>>()
    private val useCase = UpdateAliasUseCase(
        fake<ArtistApi> { _, args -> updates += args.dropLast(1); flowOf(ApiResponse.SuccessResponse(true)) },
        fake<MediaApi> { _, args -> flowOf(ApiResponse.SuccessResponse(args[0] == "bad")) }
    )

    @Test
    fun sensitiveNamesStopTheUpdate() = runBlocking {
        assertEquals("ARTIST_SENSITIVE", useCase(1L, "bad", "ok", "en").toList().single().message)
        assertEquals("USER_SENSITIVE", useCase(1L, "ok", "bad", "en").toList().single().message)
        assertEquals(emptyList<List<Any?>>(), updates)
        // A null second name still reaches the update, as null.
        useCase(1L, "Name", null, "en").toList()
        assertEquals(listOf(listOf<Any?>(1L, "Name", null)), updates)
    }
}
