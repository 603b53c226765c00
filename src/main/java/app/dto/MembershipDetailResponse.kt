/*
 * Pairs a remaining chat count, defaulting to zero, with an optional Membership.
 */
package app.dto

import api.model.Membership
import com.google.gson.annotations.SerializedName

data class MembershipDetailResponse(
    @SerializedName("remain_num_chat") val remainNumChat: Long = 0L,
    @SerializedName("membership") val membership: Membership? = null
)
