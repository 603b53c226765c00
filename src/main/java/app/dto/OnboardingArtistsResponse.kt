/*
 * Gson-mapped onboarding payload pairing artist entries with group names; either list may be null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class OnboardingArtistsResponse(
    @SerializedName("artists")
    val artists: List<OnboardingArtistResponse>?,
    @SerializedName("artist_groups")
    val artistGroups: List<String>?
)
