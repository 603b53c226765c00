/*
 * Wraps a Retrofit call that returns a BaseResponse envelope in a cold Flow. Each collection runs
 * the request on the IO dispatcher and emits a single ApiResponse.
 */
package ai.lordevia.blooming.data.base

import app.result.ApiResponse
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Runs [request] and emits its mapped body as a success, or an error response
 * for unsuccessful, malformed or failed calls. Cancellation is rethrown.
 */
fun <R : Any, T> apiCall(
    request: suspend () -> Response<BaseResponse<R>>,
    map: (R) -> T?
): Flow<ApiResponse<T>> = flow<ApiResponse<T>> {
    try {
        val response = request()
        if (response.isSuccessful) {
            // A null body, null data or null from map all end in the malformed-response error; a
            // map that rejects a valid payload gets the same result.
            response.body()?.data?.let(map)?.let { data ->
                emit(ApiResponse.SuccessResponse(data))
            } ?: run {
                emit(ApiResponse.ErrorResponse("malformed response"))
            }
        } else {
            // For a non-2xx reply, the raw error body text becomes the message, next to the HTTP
            // status code.
            emit(ApiResponse.ErrorResponse(message = response.errorBody()?.string() ?: "", code = response.code()))
        }
    } catch (e: CancellationException) {
        // This must come before the Exception catch, so that cancellation keeps propagating
        // instead of being emitted as an error.
        throw e
    } catch (e: IOException) {
        // Network failures get code -1, which tells them apart from HTTP status errors.
        emit(ApiResponse.ErrorResponse(message = e.message.orEmpty(), code = -1))
    } catch (e: Exception) {
        // Any other exception becomes an error with only its message, including one thrown inside
        // map.
        emit(ApiResponse.ErrorResponse(message = e.message.orEmpty()))
    }
}.flowOn(Dispatchers.IO)
