/*
 * Gson fills history from the JSON key "history"; a missing or null key leaves it null.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.CompanionHistoryItem
import com.google.gson.annotations.SerializedName

data class CompanionHistoryResponse (
    @SerializedName("history")
    val history: List<CompanionHistoryItem>?
)
