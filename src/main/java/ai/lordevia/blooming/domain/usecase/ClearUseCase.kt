/*
 * Wraps a ChatApi passed at construction; no methods are defined.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class ClearUseCase(private val repository: ChatApi)
