/*
 * Forwards a user id and the ban flag unchanged to the user repository's banUser and returns its
 * ApiState Boolean flow.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository

import kotlinx.coroutines.flow.Flow

class BanUserUseCase(val repository: UserRepository) {
    suspend operator fun invoke(userId: Long, ban: Boolean): Flow<ApiState<Boolean>> =
        repository.banUser(userId, ban)
}
