/*
 * Gson fills three Int limits from snake_case keys, and toFreeTrialInfo copies them into the
 * FreeTrialInfo model.
 */
package app.dto

import app.model.FreeTrialInfo
import com.google.gson.annotations.SerializedName

data class FreeTrialInfoResponse(
    @SerializedName("free_trial_max_artist_count") val freeTrialMaxArtistCount: Int,
    @SerializedName("free_trial_total_message_count") val freeTrialTotalMessageCount: Int,
    @SerializedName("free_trial_total_days") val freeTrialTotalDays: Int,
) {
    /**
     * Arguments pass by position (max artists, total messages, total days), so this order must
     * match FreeTrialInfo's constructor.
     */
    fun toFreeTrialInfo(): FreeTrialInfo =
        FreeTrialInfo(freeTrialMaxArtistCount, freeTrialTotalMessageCount, freeTrialTotalDays)
}
