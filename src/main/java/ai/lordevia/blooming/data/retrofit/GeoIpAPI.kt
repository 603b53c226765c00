/*
 * Fetches the country for the requesting IP and parses the body straight into GeoIpResponse, with
 * no BaseResponse envelope.
 */
package ai.lordevia.blooming.data.retrofit

import app.dto.GeoIpResponse
import retrofit2.Response
import retrofit2.http.GET

interface GeoIpAPI {
    @GET("geoip/v2.1/country/me")
    suspend fun getGeoIpData(): Response<GeoIpResponse>
}
