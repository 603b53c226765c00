/*
 * Wraps one country code that Gson reads from the iso_code key.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class GeoCountry(
    @SerializedName("iso_code")
    var isoCode: String,
)
