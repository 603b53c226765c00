/*
 * Wraps PayLedgerRepository.get, taking no arguments and returning its ApiState flow of
 * PayLedgerResponseModel as is; the repository stays private to this class.
 */
package ai.lordevia.blooming.domain.usecase

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.PayLedgerResponseModel
import ai.lordevia.blooming.domain.repository.PayLedgerRepository
import kotlinx.coroutines.flow.Flow

class GetPayLedgerUseCase(private val repository: PayLedgerRepository) {
    suspend operator fun invoke(): Flow<ApiState<PayLedgerResponseModel>> =
        repository.get()
}
