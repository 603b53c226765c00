/*
 * Only stores a ToolVideoRepository privately; the class exposes no methods.
 */
package ai.lordevia.blooming.domain.usecase

import api.ToolVideoRepository

class BlankUseCase(private val repository: ToolVideoRepository)
