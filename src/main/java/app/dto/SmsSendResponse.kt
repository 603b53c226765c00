/*
 * Holds the SMS send result: only a nullable account_exists flag, decoded by Gson.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SmsSendResponse(
    @SerializedName("account_exists") val accountExists: Boolean?,
)
