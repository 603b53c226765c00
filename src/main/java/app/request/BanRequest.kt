/*
 * Request body with a single flag, sent under the JSON key ban.
 */
package app.request

import com.google.gson.annotations.SerializedName

/**
 * The flag defaults to false, so a no-argument instance sends ban as false.
 */
data class BanRequest(
    @SerializedName("ban") var isBan: Boolean = false
)
