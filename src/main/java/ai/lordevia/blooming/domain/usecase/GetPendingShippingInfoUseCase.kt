/*
 * Returns RewardService.getPendingShippingInfo directly, with no arguments and no added
 * processing.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardService

class GetPendingShippingInfoUseCase(private val repository: RewardService) {
     suspend fun getPendingShippingInfo() = repository.getPendingShippingInfo()
}
