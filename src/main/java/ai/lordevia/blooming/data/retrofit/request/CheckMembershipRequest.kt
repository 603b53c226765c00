/*
 * Gson request body listing transaction ids to check, with platform defaulting to GOOGLE.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class CheckMembershipRequest(
    @SerializedName("transaction_id_list") val transactionIdList: List<String>,
    @SerializedName("platform") val platform: String = "GOOGLE",
)
