/*
 * Gson model for a reminder push, with the nested info object parsed into ReminderInfo beside
 * title, body and sound.
 */
package app.push.model

import com.google.gson.annotations.SerializedName

data class ReminderNotiItem(
    @SerializedName("info") val info: ReminderInfo? = null,
    @SerializedName("title") private val title: String? = null,
    @SerializedName("body") private val body: String? = null,
    @SerializedName("sound") private val sound: String? = null
)
