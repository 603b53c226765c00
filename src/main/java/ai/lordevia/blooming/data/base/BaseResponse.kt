/*
 * Generic API reply envelope: an optional data payload plus a message.
 */
package ai.lordevia.blooming.data.base

data class BaseResponse<out T>(
    val data: T?,
    val message: String
)
