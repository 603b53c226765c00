/*
 * Sends the password unchanged to the user repository's disableMinorMode and returns its ApiState
 * Boolean flow. No checking is done here.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository

import kotlinx.coroutines.flow.Flow

class DisableMinorModeUseCase(val repository: UserRepository) {
    suspend operator fun invoke(password: String): Flow<ApiState<Boolean>> =
        repository.disableMinorMode(password)
}
