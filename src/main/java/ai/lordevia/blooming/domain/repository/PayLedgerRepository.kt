/*
 * Loads the pay ledger as one PayLedgerResponseModel wrapped in ApiState, taking no arguments.
 */
package ai.lordevia.blooming.domain.repository

import ai.lordevia.blooming.domain.base.ApiState
import ai.lordevia.blooming.domain.model.PayLedgerResponseModel
import kotlinx.coroutines.flow.Flow

interface PayLedgerRepository {

    suspend fun get(): Flow<ApiState<PayLedgerResponseModel>>
}
