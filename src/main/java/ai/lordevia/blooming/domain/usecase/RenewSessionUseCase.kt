/*
 * Forwards token, device UUID, timezone, language and version to RewardApi.redeemReward in that
 * order, returning its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardApi

class RenewSessionUseCase(private val repository: RewardApi) {
    suspend operator fun invoke(token: String, deviceUuid: String, timezone: String, language: String, version: String) =
        repository.redeemReward(token, deviceUuid, timezone, language, version)
}
