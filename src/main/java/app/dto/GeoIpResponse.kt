/*
 * Gson reads the country object of a geo-IP lookup into GeoCountry.
 */
package app.dto

import api.model.GeoCountry
import com.google.gson.annotations.SerializedName

data class GeoIpResponse(
    @SerializedName("country") val country: GeoCountry,
)
