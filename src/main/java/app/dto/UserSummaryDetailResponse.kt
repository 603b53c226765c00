/*
 * Gson reads a user's profile summary: a location, lists of hobbies, summary lines, notes, idol
 * favorites, personality types and past meetings, plus dated recent topics.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class UserSummaryDetailResponse(
    @SerializedName("location") var location: String?,
    @SerializedName("main_hobbies") var mainHobbies: List<String>?,
    @SerializedName("recent_topics") var recentTopics: List<RecentTopic>?,
    @SerializedName("short_summary") var shortSummary: List<String>?,
    @SerializedName("special_notes") var specialNotes: List<String>?,
    @SerializedName("idol_favorites") var idolFavorites: List<String>?,
    @SerializedName("personality_type") var personalityType: List<String>?,
    @SerializedName("past_physical_meetings") var pastPhysicalMeetings: List<String>?
) {
    /**
     * Each recent topic pairs a date string, left unparsed, with its content, and either one may
     * be null.
     */
    data class RecentTopic(
        @SerializedName("date") var date: String?,
        @SerializedName("content") var content: String?
    )
}
