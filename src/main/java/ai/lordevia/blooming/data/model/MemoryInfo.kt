/*
 * A Gson-mapped pair of a memory count and its type string.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class MemoryInfo(
    @SerializedName("num_memory") val memoryCount: Int,
    @SerializedName("type") val type: String
)
