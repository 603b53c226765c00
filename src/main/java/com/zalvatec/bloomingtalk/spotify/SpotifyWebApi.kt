/*
 * Sends PUT calls to the Spotify Web API player endpoints with a bearer token, on the IO
 * dispatcher. Both public calls go through put, which turns every outcome into a single Boolean.
 */
package com.zalvatec.bloomingtalk.spotify

import com.zalvatec.bloomingtalk.util.LocalizedStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Spotify Web API player calls. Each answers whether Spotify accepted it; a missing token, a
 * failed request or a non-2xx answer gives false.
 */
object SpotifyWebApi {

    private val client = OkHttpClient()

    /**
     * A local server from LocalizedStrings replaces the public endpoint when one is set, with a
     * slash added after it.
     */
    private fun baseUrl(): String = LocalizedStrings.localServer()?.let { "$it/" } ?: "https://api.spotify.com/v1/"

    suspend fun setShuffle(token: String, state: Boolean): Boolean =
        put(token, "me/player/shuffle?state=$state", "")

    /**
     * For example, uris ["a","b"] with offset 1 gives {"uris":["a","b"],"offset":{"position":1}}.
     */
    suspend fun playTracks(token: String, uris: List<String>, offset: Int): Boolean =
        put(token, "me/player/play", JSONObject().put("uris", JSONArray(uris)).put("offset", JSONObject().put("position", offset)).toString())

    private suspend fun put(token: String, path: String, body: String): Boolean = withContext(Dispatchers.IO) {
        // An empty token returns false without sending a request.
        if (token.isEmpty()) return@withContext false
        val request = Request.Builder()
            .url(baseUrl() + path)
            .header("Authorization", "Bearer $token")
            .put(body.toRequestBody("application/json".toMediaType()))
            .build()
        // Exceptions count as false, and use closes the response.
        runCatching { client.newCall(request).execute().use { it.isSuccessful } }.getOrDefault(false)
    }
}
