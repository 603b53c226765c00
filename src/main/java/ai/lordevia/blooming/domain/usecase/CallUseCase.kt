/*
 * Holds a ChatApi reference but defines no operations that use it.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class CallUseCase(private val repository: ChatApi) {
}
