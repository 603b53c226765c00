/*
 * Holds profile summary details, where every field and every list may be null.
 */
package app.model

data class UserSummaryDetailModel(
    val location: String?,
    val mainHobbies: List<String>?,
    val recentTopics: List<RecentTopicModel>?,
    val shortSummary: List<String>?,
    val specialNotes: List<String>?,
    val idolFavorites: List<String>?,
    val personalityType: List<String>?,
    val pastPhysicalMeetings: List<String>?
) {
    /**
     * One dated topic entry, in which both the date and the content may be null.
     */
    data class RecentTopicModel(
        val date: String?,
        val content: String?
    )
}
