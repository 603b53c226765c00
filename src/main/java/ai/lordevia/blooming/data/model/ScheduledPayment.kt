/*
 * Gson maps one scheduled payment: its artist, its plan, and renew_date kept as a raw string.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class ScheduledPayment(
    @SerializedName("artist")
    val artist: Artist,
    @SerializedName("renew_date")
    val renewDate: String,
    @SerializedName("plan")
    val plan: Plan
)
