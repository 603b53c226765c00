/*
 * Wraps one password string; Gson keys it by its property name.
 */
package ai.lordevia.blooming.data.retrofit.request

data class MinorModePasswordRequest(
    val password: String,
)
