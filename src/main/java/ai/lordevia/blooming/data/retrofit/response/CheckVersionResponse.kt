/*
 * Gson reads the "update_recommended" and "active" flags of a version check into two Booleans.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class CheckVersionResponse(
  @SerializedName("update_recommended")
  val isUpdateRecommended : Boolean,
  @SerializedName("active")
  val isActive : Boolean
)
