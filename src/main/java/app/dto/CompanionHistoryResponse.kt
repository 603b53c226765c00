/*
 * Wraps a history list that stays null when absent.
 */
package app.dto

import api.model.CompanionHistoryItem
import com.google.gson.annotations.SerializedName

data class CompanionHistoryResponse(
    @SerializedName("history") val history: List<CompanionHistoryItem>?
)
