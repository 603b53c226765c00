/*
 * Forwards a user's profile fields to the user repository and returns its Boolean result flow
 * unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.UserRepository
import kotlinx.coroutines.flow.Flow

class UpdateUserProfileUseCase(
    private val repository: UserRepository
) {
    /**
     * Arguments are passed by position, so their order must match the repository method's
     * parameter order.
     */
    suspend operator fun invoke(
        userId: Long,
        name: String,
        profileImage: String,
        gender: String,
        country: String,
        birthDate: String
    ): Flow<ApiState<Boolean>> = repository.updateUserProfile(
        userId,
        name,
        profileImage,
        gender,
        country,
        birthDate
    )
}
