/*
 * Gson maps one memory record: its id, text, type, significance score, privacy label, and creation
 * and update timestamps kept as raw strings.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MemoryDto(
    @SerializedName("id") var id: Long,
    @SerializedName("content") var content: String?,
    @SerializedName("memory_type") var memoryType: String?,
    @SerializedName("significance") var significance: Double?,
    @SerializedName("created_at") var createdAt: String?,
    @SerializedName("updated_at") var updatedAt: String?,
    @SerializedName("privacy") var privacy: String?
)
