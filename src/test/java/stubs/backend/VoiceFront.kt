// Stands in for the companion voice server (the backend's websocket `/companion-voice`), which the JDK HttpServer of
// BackendServer cannot serve: a MockWebServer in front of the backend stand-in upgrades that path and passes every
// other request on unchanged, so the app's one server setting reaches both. A call checks the caller's token with the
// backend, opens a session, and answers each second of the caller's audio by playing it back (hex PCM16, as the app
// plays server audio) and closing the turn.
package stubs.backend

import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import okio.ByteString
import java.util.concurrent.CopyOnWriteArrayList

class VoiceFront(private val backend: BackendServer) {
    private val server = MockWebServer()
    private val client = OkHttpClient()
    /** Paths of the requests passed to the backend, in order. */
    val forwarded = CopyOnWriteArrayList<String>()

    fun start(): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/companion-voice") MockResponse().withWebSocketUpgrade(call(request)) else forward(request)
        }
        server.start()
        return server.url("/").toString().trimEnd('/')
    }

    fun stop() = server.shutdown()

    private fun forward(r: RecordedRequest): MockResponse {
        forwarded += r.path!!
        val bytes = r.body.readByteArray()
        val body = if (r.method == "GET" || r.method == "HEAD") null else bytes.toRequestBody(r.getHeader("Content-Type")?.toMediaTypeOrNull())
        val headers = Headers.Builder().apply { r.headers.filter { it.first.lowercase() !in setOf("host", "content-length") }.forEach { add(it.first, it.second) } }.build()
        client.newCall(Request.Builder().url(backend.baseUrl() + r.path).method(r.method!!, body).headers(headers).build()).execute().use { res ->
            val out = MockResponse().setResponseCode(res.code).setBody(Buffer().write(res.body!!.bytes()))
            res.headers.filter { it.first.lowercase() !in setOf("content-length", "transfer-encoding") }.forEach { out.addHeader(it.first, it.second) }
            return out
        }
    }

    private fun call(r: RecordedRequest) = object : WebSocketListener() {
        private val pending = Buffer()
        private val bytesPerSecond = 2 * (r.getHeader("sample_rate")?.toIntOrNull() ?: 16000)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            val me = client.newCall(Request.Builder().url(backend.baseUrl() + "/v1/api/users/me").header("Authorization", r.getHeader("Authorization") ?: "").build()).execute()
            if (me.use { it.code } != 200) { webSocket.close(4401, "unauthorized"); return }
            webSocket.send("{\"type\":\"session_ready\",\"call_session_hash_id\":\"voice-${r.getHeader("channel_name")}-${System.nanoTime()}\"}")
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            pending.write(bytes)
            if (pending.size < bytesPerSecond) return
            webSocket.send("{\"type\":\"transcript_input\"}")
            webSocket.send(pending.readByteString(bytesPerSecond.toLong()).hex())
            webSocket.send("{\"type\":\"turn_complete\"}")
        }
    }
}
