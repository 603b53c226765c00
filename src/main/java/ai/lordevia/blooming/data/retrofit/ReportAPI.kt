/*
 * Declares the general report endpoint. Everything about the report travels in the ReportRequest
 * body, and the reply is a SuccessResponse.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.SuccessResponse
import app.request.ReportRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportAPI {

    @POST("api/reports/general")
    suspend fun submitReport(
        @Body request: ReportRequest
    ): Response<BaseResponse<SuccessResponse>>
}
