/*
 * Forwards the category and key to InviteService.createInviteCode and returns that call's result.
 */
package ai.lordevia.blooming.domain.usecase

import api.InviteService

class GetSettingByKeyUseCase(private val repository: InviteService) {
    suspend fun getSettingByKey(category: String, key: String) = repository.createInviteCode(category, key)
}
