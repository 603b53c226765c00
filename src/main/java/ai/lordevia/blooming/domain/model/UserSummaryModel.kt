/*
 * Summary with non-null friend days and heart points; other fields nullable.
 */
package ai.lordevia.blooming.domain.model

data class UserSummaryModel(
    val friendDays: Int,
    val heartPoint: Long,
    val language: String?,
    val birthDate: String?,
    val gender: String?,
    val userSummary: UserSummaryDetailModel?,
)
