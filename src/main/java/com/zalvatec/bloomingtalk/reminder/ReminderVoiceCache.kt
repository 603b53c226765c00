package com.zalvatec.bloomingtalk.reminder

import io.sentry.android.core.SentryLogcatAdapter
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.UUID

/**
 * 알림 voice 를 재생 전에 로컬 `.wav` 로 보장한다.
 *
 * (1) raw 를 받아 (2) wavHeader(24000Hz, mono, 16-bit) 를 항상 붙여 `.wav` 로 캐시한다.
 * 이 클래스가 그 다운로드+헤더+캐시를 담당한다.
 *
 * 동기 I/O — 호출부가 IO dispatcher 에서 사용한다.
 */
class ReminderVoiceCache(private val root: File) {

    companion object {
        private const val TAG = "ReminderVoiceCache"
        private const val CONNECT_TIMEOUT_MS = 10_000
        private const val READ_TIMEOUT_MS = 20_000

        private const val PCM_SAMPLE_RATE = 24000
        /**
         * A file no longer than the header holds no audio, so findCached treats it as missing.
         */
        private const val WAV_HEADER_BYTES = 44L
    }

    /** 캐시에 [url] 을 받아둔 wav 가 있으면 그 파일, 없으면 null (짧으면 손상 간주 — null). */
    fun findCached(url: String): File? =
        cacheFileFor(url).takeIf { it.exists() && it.length() > WAV_HEADER_BYTES }

    /**
     * [url] 의 raw 를 받아 wavHeader 를 붙여 `.wav` 로 만들고 그 파일을 반환한다.
     * 이미 캐시돼 있으면 다운로드 없이 반환. 그렇지 않으면 호출 스레드에서 블로킹으로 완료.
     *
     * 호출마다 고유한 `.part` 로 받아 완성 후 target 으로 **이동** — 부분 파일은 캐시되지 않는다.
     *
     * @throws IOException 연결/HTTP/빈 응답/쓰기 실패
     */
    @Throws(IOException::class)
    fun download(url: String): File {
        findCached(url)?.let { return it }
        val target = cacheFileFor(url)
        // The random suffix keeps concurrent downloads of one URL from sharing a temp file.
        val tmp = File(cacheDir(), "${target.name}.${UUID.randomUUID()}.part")
        var conn: HttpURLConnection? = null
        try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
            }
            conn.connect()
            val code = conn.responseCode
            if (code !in 200..299) throw IOException("HTTP $code — $url")
            val raw = conn.inputStream.use { it.readBytes() }
            if (raw.isEmpty()) throw IOException("빈 응답 — $url")
            // The header is always prepended, so the body is taken to be headerless 16-bit mono
            // PCM at 24000 Hz.
            tmp.writeBytes(wavHeader(raw.size) + raw)
            // A failed rename becomes an IOException, so the catch below removes the temp file.
            if (!tmp.renameTo(target)) throw IOException("rename 실패 — ${target.name}")
        } catch (e: Throwable) {
            tmp.delete()   // 실패 시 partial 정리
            throw e
        } finally {
            conn?.disconnect()
        }
        return target
    }

    /**
     * 알람 트리거 시 즉시 재생할 수 있게 미리 받아둔다 — 이미 캐시면 no-op, 실패는 로깅만 한다.
     */
    fun prefetch(url: String) {
        if (url.isBlank() || findCached(url) != null) return
        runCatching { download(url) }.onFailure { e ->
            SentryLogcatAdapter.w(TAG, "선다운로드 실패 — 알람 시점에 다시 시도한다: $url", e)
        }
    }

    private fun cacheDir(): File = File(root, "reminder_voice").apply { mkdirs() }

    /** URL 해시(SHA-1) 로 만든 캐시 파일 — 같은 URL 은 항상 같은 파일(= 재다운로드 안 함). */
    private fun cacheFileFor(url: String): File {
        val hash = MessageDigest.getInstance("SHA-1").digest(url.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
        return File(cacheDir(), "$hash.wav")
    }

    /** raw PCM 앞에 붙일 표준 RIFF 44B WAVE 헤더(PCM-16, [PCM_SAMPLE_RATE], mono) 생성. */
    private fun wavHeader(pcmSize: Int): ByteArray =
        ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(pcmSize + 36)
            .put("WAVE".toByteArray())
            // fmt 청크: PCM, mono, 샘플레이트, byte rate(= 24000 * 2), block align 2, 16-bit
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(PCM_SAMPLE_RATE)
            .putInt(48000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(pcmSize)
            .array()
}
