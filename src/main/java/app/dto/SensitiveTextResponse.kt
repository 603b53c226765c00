/*
 * Carries the single Boolean decoded from the sensitive key.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class SensitiveTextResponse(
    @SerializedName("sensitive") val sensitive: Boolean,
)
