package ai.lordevia.blooming.domain.usecase

import api.SessionApi

class RenewSessionUseCase(private val repository: SessionApi) {
    suspend operator fun invoke(token: String) = repository.refreshToken(token)
}
