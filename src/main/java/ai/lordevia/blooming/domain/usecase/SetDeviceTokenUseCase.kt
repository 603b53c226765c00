/*
 * Passes a user id and device token to the user repository and returns the resulting flow of
 * Boolean ApiState values unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class SetDeviceTokenUseCase(val repository: UserRepository) {

    suspend operator fun invoke(userId: Long, token: String): Flow<ApiState<Boolean>> {
        return repository.setDeviceToken(userId, token)
    }

}
