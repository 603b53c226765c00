/*
 * Pairs a plan's numeric id with its name and is nested inside ScheduledPayment.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("id") var id: Long,
    @SerializedName("name") var name: String
)
