/*
 * Gson target holding a country's ISO code from the iso_code key.
 */
package ai.lordevia.blooming.data.model

import com.google.gson.annotations.SerializedName

data class GeoCountry(
    @SerializedName("iso_code") val isoCode: String,
)
