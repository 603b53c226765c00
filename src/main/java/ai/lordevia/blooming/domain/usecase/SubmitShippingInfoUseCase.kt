/*
 * Submits a recipient's shipping details for a reward event by forwarding every argument by name
 * to RewardRepository.submitShippingInfo. It returns that repository's Flow of ApiState<Boolean>
 * unchanged and adds no validation or mapping of its own.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.repository.RewardRepository

import kotlinx.coroutines.flow.Flow

/**
 * 배송 정보 제출 UseCase
 */
class SubmitShippingInfoUseCase(
    private val repository: RewardRepository
) {
    /**
     * addressDetail and customsNumber default to null, so callers may omit them, while every other
     * field must be supplied.
     */
    suspend operator fun invoke(
        eventId: Long,
        recipientName: String,
        email: String,
        phoneNumber: String,
        postalCode: String,
        address: String,
        addressDetail: String? = null,
        country: String,
        customsNumber: String? = null
    ): Flow<ApiState<Boolean>> {
        return repository.submitShippingInfo(
            eventId = eventId,
            recipientName = recipientName,
            email = email,
            phoneNumber = phoneNumber,
            postalCode = postalCode,
            address = address,
            addressDetail = addressDetail,
            country = country,
            customsNumber = customsNumber
        )
    }
}
