/*
 * Keeps a NudgeService from its constructor; no methods are defined.
 */
package ai.lordevia.blooming.domain.usecase

import api.NudgeService

class ContentStubUseCase(private val repository: NudgeService)
