/*
 * Checks that GetAlarmListUseCase drops null entries from getAllAlarmList and keeps the rest in
 * order. It also checks that useCase(3L) yields an empty string against this fake, which answers
 * null to every other method.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.RoomRepository
import ai.lordevia.blooming.domain.usecase.room.GetAlarmListUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GetAlarmListUseCaseTest {
    private val useCase = GetAlarmListUseCase(fake<RoomRepository> { name, _ ->
        if (name == "getAllAlarmList") listOf("[1]", null, "[2]") else null
    })

    @Test
    fun missingAlarmListsAreLeftOut() = runBlocking {
        assertEquals(listOf("[1]", "[2]"), useCase())
        assertEquals("", useCase(3L))
    }
}
