/*
 * Supplies the TokenProvider token by calling the GeoIP API and emitting the country ISO code from
 * its reply as an ApiResponse, in a Flow run on Dispatchers.IO. HTTP errors carry the error body
 * and code, and thrown exceptions carry their message.
 */
package ai.lordevia.blooming.data.repository

import ai.lordevia.blooming.data.retrofit.GeoIpAPI
import api.TokenProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.result.ApiResponse

class GeoIpRepositoryImpl(
    val api: GeoIpAPI
) : TokenProvider {

    override suspend fun fetchToken(): Flow<ApiResponse<String>> = flow {
        try {
            val response = api.getGeoIpData()
            if (response.isSuccessful) {
                val data = response.body()!!.country.isoCode
                emit(ApiResponse.SuccessResponse(data))
            } else {
                emit(ApiResponse.ErrorResponse(response.errorBody()!!.string(), response.code()))
            }

        } catch (e: Exception) {
            emit(ApiResponse.ErrorResponse(e.message ?: ""))
        }
    }.flowOn(Dispatchers.IO)

}
