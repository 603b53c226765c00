/*
 * Declares the Retrofit endpoints for listing, editing and deleting alarms. Each call suspends and
 * returns the raw Response, so the caller checks the HTTP status before unwrapping the
 * BaseResponse body.
 */
package ai.lordevia.blooming.data.retrofit

import ai.lordevia.blooming.data.base.BaseResponse
import app.dto.AlarmResponse
import ai.lordevia.blooming.data.retrofit.response.AlarmsResponse
import app.dto.SuccessResponse
import app.request.UpdateAlarmRequest
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface AlarmAPI {
    /**
     * The channel_name query is a non-null String, so every alarm request carries exactly one
     * channel filter.
     */
    @GET("api/alarms")
    suspend fun getAlarms(@Query("channel_name") channelName: String): Response<BaseResponse<AlarmsResponse>>

    @PATCH("api/alarms/{alarm_id}")
    suspend fun updateAlarm(
        @Path("alarm_id") alarmId: Long,
        @Body body: UpdateAlarmRequest
    ): Response<BaseResponse<AlarmResponse>>

    @DELETE("api/alarms/{alarm_id}")
    suspend fun deleteAlarm(@Path("alarm_id") alarmId: Long): Response<BaseResponse<SuccessResponse>>
}
