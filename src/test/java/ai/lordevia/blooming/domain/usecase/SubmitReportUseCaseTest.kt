/*
 * Checks that SubmitReportUseCase rejects three reports before asking the ContentFilter: a blank
 * one, one over 500 characters, and one with more than three items. The filter records each
 * content it checks and always allows it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ContentFilter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SubmitReportUseCaseTest {
    private val calls = mutableListOf<String>()
    private val useCase = SubmitReportUseCase(object : ContentFilter {
        override suspend fun checkContentAllowed(content: String, mustIncludeItems: List<String>): Result<Boolean> {
            calls += content
            return Result.success(true)
        }
    })

    @Test
    fun invalidReportsNeverReachTheRepository() = runBlocking {
        assertTrue(useCase.submitReport("   ", emptyList()).isFailure)
        assertTrue(useCase.submitReport("x".repeat(501), emptyList()).isFailure)
        assertTrue(useCase.submitReport("spam", listOf("a", "b", "c", "d")).isFailure)
        assertEquals(emptyList<String>(), calls)
        // Exactly 500 characters with three items passes, and the filter is asked once.
        assertEquals(Result.success(true), useCase.submitReport("x".repeat(500), listOf("a", "b", "c")))
        assertEquals(1, calls.size)
    }
}
