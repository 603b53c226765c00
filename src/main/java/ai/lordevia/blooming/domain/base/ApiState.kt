/*
 * Wraps a request result as loading, success with data, or error with message and code.
 */
package ai.lordevia.blooming.domain.base

sealed class ApiState<T> (val data: T? = null, val code: Int? = null, val message: String? = null){
    class Loading<T> :ApiState<T>()
    class Success<T>(data: T):ApiState<T>(data)
    /**
     * An error defaults its code to 500 and may still carry data.
     */
    class Error<T>(message: String, code: Int = 500, data: T? = null): ApiState<T>(data, code, message)
}
