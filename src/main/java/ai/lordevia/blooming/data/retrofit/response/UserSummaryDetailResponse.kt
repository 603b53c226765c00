/*
 * Gson fills this profile summary from snake_case JSON keys bound through SerializedName. Every
 * field is nullable, so a missing key yields null rather than an empty list, and callers must
 * handle both null and empty lists.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class UserSummaryDetailResponse(
    @SerializedName("location")
    val location: String?,

    @SerializedName("main_hobbies")
    val mainHobbies: List<String>?,

    @SerializedName("recent_topics")
    val recentTopics: List<RecentTopic>?,

    @SerializedName("short_summary")
    val shortSummary: List<String>?,

    @SerializedName("special_notes")
    val specialNotes: List<String>?,

    @SerializedName("idol_favorites")
    val idolFavorites: List<String>?,

    @SerializedName("personality_type")
    val personalityType: List<String>?,

    @SerializedName("past_physical_meetings")
    val pastPhysicalMeetings: List<String>?
) {
    /**
     * One dated topic entry; date and content stay raw nullable strings with no parsing or format
     * check.
     */
    data class RecentTopic(
        @SerializedName("date")
        val date: String?,

        @SerializedName("content")
        val content: String?
    )
}
