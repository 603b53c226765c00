/*
 * Wraps each AlarmAPI call in a cold flow that runs on the IO dispatcher and emits a single
 * ApiResponse. Every method takes the same path: call the API, cast the body's data field to the
 * expected DTO, map it into app models, and turn HTTP errors or thrown exceptions into an
 * ErrorResponse. Nothing runs until the returned flow is collected, and each collection repeats
 * the request.
 */
package ai.lordevia.blooming.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import ai.lordevia.blooming.data.retrofit.AlarmAPI

import api.AlarmApi

import app.dto.AlarmResponse
import ai.lordevia.blooming.data.retrofit.response.AlarmsResponse
import app.dto.SuccessResponse as SuccessResult
import app.mapper.ModelMappers
import app.model.Alarm2
import app.request.TimeInfo
import app.request.UpdateAlarmRequest
import app.result.ApiResponse

class AlarmRepositoryImpl(private val api: AlarmAPI): AlarmApi {
    override suspend fun getAlarms(channelName: String): Flow<ApiResponse<List<Alarm2>>> = flow {
        try {
            val response = api.getAlarms(channelName)
            if (response.isSuccessful) {
                // A null body or a data field of another type throws here and is caught below, so
                // the collector gets an ErrorResponse instead of an exception.
                val data = response.body()!!.data as AlarmsResponse
                // Alarms the mapper returns null for are dropped, so three DTOs with one
                // unmappable yield a two-item list.
                emit(ApiResponse.SuccessResponse(
                    data.alarms.mapNotNull { ModelMappers.toAlarm(it) }
                ))
            } else {
                // The server's error body text becomes the error message.
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun createAlarm(alarmId: Long, date: String, timestamp: String, repeatDays: List<Int>): Flow<ApiResponse<Alarm2>> = flow {
        try {
            // The update endpoint is called with the timestamp, date and repeat days packed into
            // one TimeInfo.
            val response = api.updateAlarm(alarmId, UpdateAlarmRequest(TimeInfo(timestamp, date, repeatDays)))
            if (response.isSuccessful) {
                val data = response.body()!!.data as AlarmResponse
                ModelMappers.toAlarm(data.alarm)?.let {
                    emit(ApiResponse.SuccessResponse(it))
                } ?: run {
                    // A successful reply whose alarm maps to null is still reported to the caller
                    // as an error.
                    emit(ApiResponse.ErrorResponse("invalid alarm"))
                }
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun deleteAlarm(alarmId: Long): Flow<ApiResponse<Boolean>> = flow {
        try {
            val response = api.deleteAlarm(alarmId)
            if (response.isSuccessful) {
                // The Boolean is the server's success flag, so a 2xx reply can still emit
                // SuccessResponse(false).
                emit(ApiResponse.SuccessResponse(
                    (response.body()!!.data as SuccessResult).success
                ))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)
}
