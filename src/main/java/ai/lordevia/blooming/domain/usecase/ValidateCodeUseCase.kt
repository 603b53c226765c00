/*
 * Sends a code to the reward repository for validation and returns its flow of ValidateCodeModel
 * result states unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.ValidateCodeModel
import ai.lordevia.blooming.domain.repository.RewardRepository
import kotlinx.coroutines.flow.Flow

class ValidateCodeUseCase(
    private val repository: RewardRepository
) {
    suspend operator fun invoke(code: String): Flow<ApiState<ValidateCodeModel>> = repository.validateCode(code)
}
