/*
 * Returns whatever ConfigProvider.get yields, suspending until that call completes.
 */
package ai.lordevia.blooming.domain.usecase

import api.ConfigProvider

class GetConfigUseCase(private val repository: ConfigProvider) {
     suspend fun getConfig() = repository.get()
}
