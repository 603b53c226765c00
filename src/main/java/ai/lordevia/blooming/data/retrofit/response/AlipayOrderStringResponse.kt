/*
 * Holds the Alipay order string read from the JSON "order_str" field.
 */
package ai.lordevia.blooming.data.retrofit.response

import com.google.gson.annotations.SerializedName

data class AlipayOrderStringResponse(
  @SerializedName("order_str")
  val orderString :String,
)
