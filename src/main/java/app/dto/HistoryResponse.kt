/*
 * Wraps a JSON history list whose entries are ChatItem objects.
 */
package app.dto

import api.model.ChatItem
import com.google.gson.annotations.SerializedName

data class HistoryResponse(
    @SerializedName("history") val history: List<ChatItem>
)
