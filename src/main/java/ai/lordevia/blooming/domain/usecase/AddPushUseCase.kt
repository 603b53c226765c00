/*
 * Calls the user repository's addPush with no arguments and returns its ApiState Boolean flow as
 * is.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository

import kotlinx.coroutines.flow.Flow

class AddPushUseCase(val repository: UserRepository) {
    suspend operator fun invoke(): Flow<ApiState<Boolean>> = repository.addPush()
}
