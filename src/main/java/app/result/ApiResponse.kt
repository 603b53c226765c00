/*
 * Wraps a call outcome as one of three cases: success carrying data, error with a message and a
 * code that defaults to 500, or empty with every field null.
 */
package app.result

sealed class ApiResponse<T>(
    val data: T? = null,
    val code: Int? = null,
    val message: String? = null
) {
    companion object {
        const val CODE_NETWORK_ERROR = -1
    }

    class SuccessResponse<T>(data: T) : ApiResponse<T>(data = data)
    class ErrorResponse<T>(message: String, code: Int = 500, data: T? = null) : ApiResponse<T>(data = data, code = code, message = message)
    class EmptyResponse<T> : ApiResponse<T>()
}
