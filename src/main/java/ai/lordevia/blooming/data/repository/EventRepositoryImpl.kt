/*
 * Sends one analytics event to the event API and emits a single success or error on the IO
 * dispatcher. It reads the user and device identity from preferences and gets the base URL from a
 * provider at send time.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.EventAPI
import api.EventApi
import app.request.EventLogRequest
import app.result.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import prefs.PreferenceStore

class EventRepositoryImpl(
    val api: EventAPI,
    val pref: PreferenceStore,
    val urlProvider: () -> String,
) : EventApi {

    override suspend fun logEvent(
        tenant: String,
        eventType: String,
        subType: String?,
        artistId: Long?,
        extra: Map<String, Any?>?,
    ): Flow<ApiResponse<Unit>> = flow {
        try {
            // A stored user ID of zero is sent as null rather than as 0.
            val userId = pref.getLongOrZero("USER_ID").takeIf { it != 0L }
            // The provider is called on every event, so a changed URL applies to the next send.
            val base = urlProvider()
            val deviceId = pref.getOrCreateDeviceId()

            val req = EventLogRequest(
                userId = userId,
                uuid = deviceId,
                type = eventType,
                subType = subType,
                artistId = artistId,
                extra = extra as Map<String, Any>?,
            )

            val res = api.createEvent(base, tenant, req)
            if (res.isSuccessful) {
                emit(ApiResponse.SuccessResponse(Unit))
            } else {
                emit(ApiResponse.ErrorResponse(res.errorBody()!!.string()))
            }
        } catch (e: Exception) {
            // Any exception becomes an error, and a missing message becomes the text "null".
            emit(ApiResponse.ErrorResponse(e.message.toString()))
        }
    }.flowOn(Dispatchers.IO)
}
