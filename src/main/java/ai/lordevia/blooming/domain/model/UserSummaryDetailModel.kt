/*
 * Summary details about a user, mostly as string lists; every field, and each recent topic's date
 * and content, may be null.
 */
package ai.lordevia.blooming.domain.model

data class UserSummaryDetailModel(
    val location: String?,
    val mainHobbies: List<String>?,
    val recentTopics: List<RecentTopicModel>?,
    val shortSummary: List<String>?,
    val specialNotes: List<String>?,
    val idolFavorites: List<String>?,
    val personalityType: List<String>?,
    val pastPhysicalMeetings: List<String>?,
) {
    data class RecentTopicModel(
        val date: String?,
        val content: String?,
    )
}
