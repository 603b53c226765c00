/*
 * Forwards a numeric user ID to UserRepository.reportUser and returns the resulting
 * ApiState<Boolean> flow unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class ReportUserUseCase(val repository: UserRepository) {
    suspend operator fun invoke(userId: Long): Flow<ApiState<Boolean>> = repository.reportUser(userId)
}
