/*
 * Keeps a NudgeService reference from its constructor; the class declares no methods and has no
 * body.
 */
package ai.lordevia.blooming.domain.usecase

import api.NudgeService

class ResetUseCase(private val repository: NudgeService)
