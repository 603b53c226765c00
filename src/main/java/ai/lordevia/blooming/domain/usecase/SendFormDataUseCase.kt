/*
 * Submits a memory id and an ordered list of string pairs through NudgeService.submitNudge and
 * returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.NudgeService

class SendFormDataUseCase(private val repository: NudgeService) {
     suspend fun sendFormData(memoryId: String, items: List<Pair<String, String>>) = repository.submitNudge(memoryId, items)
}
