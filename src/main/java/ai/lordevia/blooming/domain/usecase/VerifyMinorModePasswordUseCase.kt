/*
 * Checks a minor mode password through the user repository and returns its Boolean result flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class VerifyMinorModePasswordUseCase(
    val repository: UserRepository
) {
    suspend operator fun invoke(password: String): Flow<ApiState<Boolean>> = repository.verifyMinorModePassword(password)
}
