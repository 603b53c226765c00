package ai.lordevia.blooming.data.repository

import app.result.ApiResponse
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A local HTTP server behind the app's Retrofit interfaces (base URL + "v1/", as the app builds it).
 * [check] runs one repository call three times: the server answers [data] in the app's envelope, then
 * an HTTP error, then the server is gone.
 */
class HttpFixture {
    val server = MockWebServer().apply { start() }
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(server.url("/v1/"))
        .addConverterFactory(GsonConverterFactory.create()).build()

    inline fun <reified T> api(): T = retrofit.create(T::class.java)

    /** Returns what the success emitted and the request the repository sent. */
    fun <T> check(data: String, raw: Boolean = false, call: suspend () -> Flow<ApiResponse<T>>): Pair<T?, RecordedRequest> {
        server.enqueue(MockResponse().setBody(if (raw) data else """{"data":$data,"message":"ok"}"""))
        val ok = runBlocking { call().first() }
        assertTrue("success expected, got: ${ok.message}", ok is ApiResponse.SuccessResponse)
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!

        server.enqueue(MockResponse().setResponseCode(409).setBody("conflict"))
        val http = runBlocking { call().first() }
        assertTrue("HTTP error expected", http is ApiResponse.ErrorResponse)
        assertTrue("error body expected in: ${http.message}", http.message!!.contains("conflict"))

        server.shutdown()
        val thrown = runBlocking { call().first() }
        assertTrue("thrown exception expected as error", thrown is ApiResponse.ErrorResponse)
        return ok.data to request
    }
}

fun RecordedRequest.assertSent(method: String, path: String, body: String? = null) {
    assertEquals(method, this.method)
    assertEquals(path, this.path)
    if (body != null) assertEquals(body, this.body.readUtf8())
}
