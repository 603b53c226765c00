/*
 * Posts an event log to a URL chosen by the caller, because @Url overrides the base URL, and adds
 * tenant_name as a query. The untyped Response<Any> is returned as is.
 */
package ai.lordevia.blooming.data.retrofit

import app.request.EventLogRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface EventAPI {
    @POST
    suspend fun createEvent(
        @Url url: String,
        @Query("tenant_name") tenantName: String,
        @Body request: EventLogRequest
    ): Response<Any>
}
