/*
 * Links an artist to a plan, with the renewal date kept as an unparsed string.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class ScheduledPayment(
    @SerializedName("artist") var artist: Artist,
    @SerializedName("renew_date") var renewDate: String,
    @SerializedName("plan") var plan: Plan
)
