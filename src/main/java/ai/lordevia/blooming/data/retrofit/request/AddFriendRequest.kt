/*
 * Gson request body that sends a list of user ids under user_id.
 */
package ai.lordevia.blooming.data.retrofit.request

import com.google.gson.annotations.SerializedName

data class AddFriendRequest(
    @SerializedName("user_id") val userId: List<Long>,
)
