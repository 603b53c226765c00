/*
 * Turns one bulk DM variation read from JSON into a BulkDmVariationModel, copying text, user name
 * and channel name unchanged.
 */
package app.dto

import app.model.BulkDmVariationModel
import com.google.gson.annotations.SerializedName

data class BulkDmVariationItem(
    @SerializedName("text") private val text: String,
    @SerializedName("user_name") private val userName: String,
    @SerializedName("channel_name") private val channelName: String,
) {
    fun toBulkDmVariation(): BulkDmVariationModel =
        BulkDmVariationModel(
            text = text,
            userName = userName,
            channelName = channelName,
        )
}
