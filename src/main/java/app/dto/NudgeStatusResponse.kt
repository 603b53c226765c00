/*
 * Reads a nudge flag and a target count, which toNudgeStatus copies unchanged into the NudgeStatus
 * model.
 */
package app.dto

import app.model.NudgeStatus
import com.google.gson.annotations.SerializedName

data class NudgeStatusResponse(
    @SerializedName("show_nudge") val showNudge: Boolean,
    @SerializedName("target_count") val targetCount: Int
) {
    fun toNudgeStatus(): NudgeStatus = NudgeStatus(
        showNudge = showNudge,
        targetCount = targetCount
    )
}
