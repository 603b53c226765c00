package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.repository.UserRepository

class MinorModeSettingUseCase(private val repository: UserRepository) {
    suspend operator fun invoke(password: String) = repository.enableMinorMode(password)
}
