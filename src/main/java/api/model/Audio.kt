package api.model

import com.google.gson.annotations.SerializedName

/**
 * All keys are optional, and an absent waveform stays null rather than becoming an empty list.
 */
data class Audio(
    @SerializedName("url")
    val _url: String? = null,
    @SerializedName("duration")
    val _duration: Double? = null,
    @SerializedName("waveform")
    val _waveform: List<Float>? = null
)
