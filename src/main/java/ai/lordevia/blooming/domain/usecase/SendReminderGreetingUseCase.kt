/*
 * Delegates to ChatApi.sendReminderGreeting for the given user id and returns its result.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class SendReminderGreetingUseCase(private val repository: ChatApi) {
    suspend fun sendReminderGreeting(userId: String) = repository.sendReminderGreeting(userId)
}
