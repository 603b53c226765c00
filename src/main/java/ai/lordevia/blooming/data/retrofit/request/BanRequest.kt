/*
 * Gson request body whose single Boolean is sent as the ban field.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class BanRequest(
    @SerializedName("ban") val isBan: Boolean,
)
