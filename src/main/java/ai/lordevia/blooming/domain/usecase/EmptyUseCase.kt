/*
 * Holds a ChatApi reference privately; the class declares no body.
 */
package ai.lordevia.blooming.domain.usecase

import api.ChatApi

class EmptyUseCase(private val repository: ChatApi)
