/*
 * Holds friend days and heart points with an optional nested summary detail.
 */
package app.model

data class UserSummaryModel(
    val friendDays: Int,
    val heartPoint: Long,
    val language: String?,
    val birthDate: String?,
    val gender: String?,
    val userSummary: UserSummaryDetailModel?
)
