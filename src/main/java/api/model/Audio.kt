/*
 * Gson model for an audio attachment; url, duration and waveform samples each stay null when
 * absent.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Audio(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("duration")
    val duration: Double? = null,
    @SerializedName("waveform")
    val waveform: List<Float>? = null
)
