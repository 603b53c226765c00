/*
 * Wraps three session endpoints under a caller-supplied base URL: it posts an SDP offer and
 * returns the server SDP, fetches ICE servers, and posts session events. Every call goes through
 * execute, which runs the blocking OkHttp call on the IO dispatcher, throws PersoHttpException for
 * a non-2xx status and parses the body as JSON. The companion's parse turns the ICE entries into
 * WebRTC servers.
 */
package com.zalvatec.bloomingtalk.perso

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.PeerConnection

/**
 * 페르소 플랫폼 API.
 * - exchangeSdp: SDP offer를 보내고 서버 SDP를 받는다.
 * - getIceServers: ICE 서버 목록 조회.
 * - sendEvent: SESSION_END 등 세션 이벤트 전송.
 */
class PersoPlatformApi(private val client: OkHttpClient) {

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * SDP 교환. 성공 시 SERVER SDP 문자열 반환.
     */
    suspend fun exchangeSdp(baseUrl: String, sessionId: String, clientSdp: String): String {
        // Sends {"client_sdp": {"type": "offer", "sdp": clientSdp}}.
        val body = JSONObject().apply {
            put("client_sdp", JSONObject().apply {
                put("type", "offer")
                put("sdp", clientSdp)
            })
        }
        val request = Request.Builder()
            .url("$baseUrl/session/$sessionId/exchange/")
            .post(body.toString().toRequestBody(jsonMediaType))
            .build()
        val json = execute(request)
        // execute turns a blank body into an empty object, so a missing server_sdp throws
        // JSONException here.
        return json.getJSONObject("server_sdp").getString("sdp")
    }

    /** ice 서버 목록 조회. */
    suspend fun getIceServers(baseUrl: String, sessionId: String): List<PeerConnection.IceServer> {
        val request = Request.Builder()
            .url("$baseUrl/session/$sessionId/ice-servers/")
            .get()
            .build()
        val json = execute(request)
        // A missing ice_servers key throws rather than yielding an empty list.
        val arr = json.getJSONArray("ice_servers")
        return parse(arr)
    }

    /** 세션 이벤트 전송 (예: "SESSION_END"). */
    suspend fun sendEvent(baseUrl: String, sessionId: String, event: String) {
        val body = JSONObject().apply {
            put("event", event)
            put("detail", "")
        }
        val request = Request.Builder()
            .url("$baseUrl/session/$sessionId/event/create/")
            .post(body.toString().toRequestBody(jsonMediaType))
            .build()
        // The response JSON is ignored, so only failures surface, as exceptions.
        execute(request)
    }

    private suspend fun execute(request: Request): JSONObject = withContext(Dispatchers.IO) {
        // use closes the response even when throwing, and the body is read before the status check
        // so errors can quote it.
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                // At most 500 characters of the error body go into the message.
                throw PersoHttpException(response.code, text.take(500))
            }
            if (text.isBlank()) JSONObject() else JSONObject(text)
        }
    }

    class PersoHttpException(val code: Int, message: String) : Exception("HTTP $code: $message")

    companion object {
        /** urls(배열 또는 단일 값)와 username/credential을 IceServer로 변환. */
        fun parse(arr: JSONArray): List<PeerConnection.IceServer> {
            val out = ArrayList<PeerConnection.IceServer>()
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                // get throws if urls is absent, and the value may be either an array or a single
                // value.
                val rawUrls = obj.get("urls")
                val urls = if (rawUrls is JSONArray) {
                    (0 until rawUrls.length()).map { rawUrls.getString(it) }
                } else {
                    listOf(rawUrls.toString())
                }
                out.add(
                    PeerConnection.IceServer.builder(urls)
                        .setUsername(obj.optString("username"))
                        .setPassword(obj.optString("credential"))
                        .createIceServer()
                )
            }
            return out
        }
    }
}
