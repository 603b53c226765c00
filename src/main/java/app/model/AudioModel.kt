/*
 * Holds an audio URL with an optional duration in seconds-agnostic Double form and an optional
 * list of float waveform values.
 */
package app.model

data class AudioModel(
    val url: String,
    val duration: Double?,
    val waveform: List<Float>?
)
