/*
 * Requests call usage for an ItemCategory from CallUsageApi.getCallUsage and returns it.
 */
package ai.lordevia.blooming.domain.usecase

import api.CallUsageApi
import app.model.ItemCategory

class SubmitRequestUseCase(private val repository: CallUsageApi) {
    suspend operator fun invoke(category: ItemCategory) = repository.getCallUsage(category)
}
