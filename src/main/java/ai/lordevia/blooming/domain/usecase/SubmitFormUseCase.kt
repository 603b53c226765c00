/*
 * Sends the whole SignUpInfo object to RewardApi.claimReward and returns that call's result.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardApi
import app.model.SignUpInfo

class SubmitFormUseCase(private val repository: RewardApi) {
    suspend fun submitForm(signUpInfo: SignUpInfo) = repository.claimReward(signUpInfo)
}
