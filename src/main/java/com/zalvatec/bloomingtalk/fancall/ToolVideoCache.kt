package com.zalvatec.bloomingtalk.fancall

import android.content.Context
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/**
 * 툴 영상 캐시 — URL 해시 기반 파일 이름으로 cacheDir/tool_videos 아래 로컬 파일 조회.
 * 캐시된 경우: 로컬 경로 반환. 미캐시: 원본 URL 반환.
 */
class ToolVideoCache(context: Context) {
    private val dir = File(context.cacheDir, "tool_videos")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()

    private fun cacheFile(url: String): File {
        // The hash covers the full URL, including the query, so URLs that differ only in the query
        // get different names.
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
        // 앞 6바이트(48비트) 사용.
        val hash = digest.take(6).joinToString("") { "%02x".format(it) }
        // 해시 뒤에 URL 의 파일 이름 (쿼리 제외) 을 붙임.
        val suffix = url.substringAfterLast('/').substringBefore('?')
        return File(dir, "${hash}_${suffix}")
    }

    /**
     * The PCM file sits next to the video file, with ".pcm" appended to the same name.
     */
    private fun pcmFile(url: String): File = File(dir, "${cacheFile(url).name}.pcm")

    /** 캐시된 PCM 파일. 없으면 null. */
    fun cachedPcmFile(url: String): File? {
        val file = pcmFile(url)
        return if (file.exists()) file else null
    }

    /** 캐시된 로컬 파일 경로. 없으면 원본 URL 반환. */
    fun cachedPath(url: String): String {
        val file = cacheFile(url)
        // Callers get a local path or the URL in the same String, and cannot tell which from the
        // type.
        return if (file.exists()) file.absolutePath else url
    }

    fun isCached(url: String): Boolean = cacheFile(url).exists()

    companion object {
        private const val TAG = "ToolVideoCache"
    }
}
