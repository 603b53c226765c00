/*
 * Exposes one suspend call whose Flow emits ApiResponse-wrapped PayLedgerResponse values.
 */
package api

import app.model.PayLedgerResponse
import app.result.ApiResponse
import kotlinx.coroutines.flow.Flow

interface ConfigProvider {
    suspend fun get(): Flow<ApiResponse<PayLedgerResponse>>
}
