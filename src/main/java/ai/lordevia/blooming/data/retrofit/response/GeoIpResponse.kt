/*
 * Gson decodes the JSON "country" object into a single GeoCountry value.
 */
package ai.lordevia.blooming.data.retrofit.response

import ai.lordevia.blooming.data.model.GeoCountry
import com.google.gson.annotations.SerializedName

data class GeoIpResponse(
    @SerializedName("country")
    val country: GeoCountry
)
