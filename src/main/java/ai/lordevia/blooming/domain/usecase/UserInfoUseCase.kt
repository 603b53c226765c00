package ai.lordevia.blooming.domain.usecase

import api.UserProfileService

class UserInfoUseCase(private val repository: UserProfileService) {
    suspend operator fun invoke() = repository.getUserProfile()
}
