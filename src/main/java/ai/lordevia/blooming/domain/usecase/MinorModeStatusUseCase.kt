package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.UserRepository

class MinorModeStatusUseCase(private val repository: UserRepository) {
    suspend operator fun invoke(password: String) = repository.verifyMinorModePassword(password)
}
