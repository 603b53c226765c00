/*
 * Gson reads a list of MemoryDto entries alongside total, public and private counts, all nullable.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class MemoryListResponse(
    @SerializedName("total") var total: Int?,
    @SerializedName("public") var publicCount: Int?,
    @SerializedName("private") var privateCount: Int?,
    @SerializedName("memories") var memories: List<MemoryDto>?
)
