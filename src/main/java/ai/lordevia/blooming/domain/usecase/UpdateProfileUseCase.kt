/*
 * Forwards a record id plus the name, birth date, phone, address parts, zip code and memo to
 * RewardService.updateShippingAddress in the same order, and returns its result. No field is
 * checked or reformatted here, so blank strings pass through unchanged.
 */
package ai.lordevia.blooming.domain.usecase

import api.RewardService

class UpdateProfileUseCase(private val repository: RewardService) {
    suspend fun updateProfile(
        recordId: Long,
        artistName: String,
        artistBirthDate: String,
        artistPhone: String,
        address: String,
        detailAddress: String,
        extraAddress: String,
        zipCode: String,
        memo: String
    ) = repository.updateShippingAddress(
        recordId,
        artistName,
        artistBirthDate,
        artistPhone,
        address,
        detailAddress,
        extraAddress,
        zipCode,
        memo)
}
