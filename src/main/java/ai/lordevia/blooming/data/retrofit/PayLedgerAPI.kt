/*
 * Declares one GET for PayLedgerResponse. The trailing slash in the path is part of the requested
 * URL.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import ai.lordevia.blooming.data.model.PayLedgerResponse
import retrofit2.Response
import retrofit2.http.GET

interface PayLedgerAPI {

    @GET("api/payledger/")
    suspend fun get(): Response<BaseResponse<PayLedgerResponse>>
}
