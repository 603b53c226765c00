/*
 * Checks that the last emission of SelectFasterServerUseCase reports which domain answered. The
 * fake ArtistApi reads the first argument of any call as an isChina flag and returns what the
 * given lambda says for it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ArtistApi
import app.result.ApiResponse
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SelectFasterServerUseCaseTest {
    /**
     * A new use case and fake are built for each run, so the three runs share no state.
     */
    private fun useCase(reachable: (Boolean) -> Boolean) =
        SelectFasterServerUseCase(fake<ArtistApi> { _, args -> reachable(args[0] as Boolean) })

    @Test
    fun reportsWhichDomainAnswered() = runBlocking {
        val china = useCase { isChina -> isChina }("1.0", "blooming").toList()
        assertEquals(true, (china.last() as ApiResponse.SuccessResponse).data)
        val global = useCase { isChina -> !isChina }("1.0", "blooming").toList()
        assertEquals(false, global.last().data)
        assertTrue(useCase { false }("1.0", "blooming").toList().last() is ApiResponse.ErrorResponse)
    }
}
