/*
 * Pairs a memory count read from num_memory with a type string from JSON.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class MemoryInfo(
    @SerializedName("num_memory")
    var memoryCount: Int = 0,
    @SerializedName("type")
    var type: String
)
