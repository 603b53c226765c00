/*
 * Gson reply for an experience message; toExperienceMessage copies fancareId and sent unchanged
 * into the ExperienceMessage model.
 */
package app.dto

import app.model.ExperienceMessage
import com.google.gson.annotations.SerializedName

data class ExperienceMessageResponse(
    @SerializedName("fancare_id") val fancareId: Long?,
    @SerializedName("sent") val sent: Boolean
) {
    fun toExperienceMessage(): ExperienceMessage {
        return ExperienceMessage(
            fancareId = fancareId,
            sent = sent
        )
    }
}
