/*
 * Turns a video Uri into a local File by compressing it with LightCompressor, suspending until the
 * library's callback reports a result. When compression fails with a message mentioning bitrate,
 * dolby or NAME_NOT_FOUND, the original bytes are copied into cacheDir instead. Other failures and
 * cancellations give null. getFileSize reads a Uri's size through a file descriptor, and
 * MAX_VIDEO_SIZE_BYTES is a 100 MiB limit kept as a constant.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.suspendCancellableCoroutine

object VideoCompressHelper {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the L suffix makes the whole product a Long.
     */
    const val MAX_VIDEO_SIZE_BYTES = 100L * 1024 * 1024  // 100MB

    /**
     * VideoCompressor 실패 시 원본 파일을 cacheDir에 직접 복사
     * (bitrate 미지원, NAME_NOT_FOUND 등 compress 불가 상황 대응)
     */
    private fun copyUriToCacheFile(context: Context, uri: Uri): java.io.File? {
        return try {
            // The millisecond timestamp in the name keeps copies made at different times from
            // overwriting each other.
            val dest = java.io.File(context.cacheDir, "original_${System.currentTimeMillis()}.mp4")
            // use closes both streams even if copyTo throws.
            context.contentResolver.openInputStream(uri)?.use { input ->
              SentryFileOutputStream.Factory.create(FileOutputStream(dest), dest).use { output: FileOutputStream -> input.copyTo(output) }
            }
            dest
        } catch (e: Exception) {
            // Any exception, including I/O during the copy, is logged and gives null.
            SentryLogcatAdapter.e("VideoCompressHelper", "copyUriToFile failed: ${e.message}")
            null
        }
    }

    /**
     * 비디오를 압축 후 File로 반환
     * 취소되거나 실패하면 null 반환
     */
    suspend fun compressVideo(context: Context, uri: Uri): java.io.File? =
        suspendCancellableCoroutine { cont ->
            VideoCompressor.start(
                context = context,
                uris = listOf(uri),
                isStreamable = false,
                storageConfiguration = StorageConfiguration(
                    fileName = "compressed_${System.currentTimeMillis()}.mp4",
                    isExternal = false
                ),
                configureWith = Configuration(quality = VideoQuality.MEDIUM),
                listener = object : CompressionListener {
                    // Start and progress are not reported to the caller.
                    override fun onStart(index: Int) {}
                    override fun onProgress(index: Int, percent: Float) {}
                    override fun onCancelled(index: Int) {
                        // A continuation may be resumed only once, so each callback resumes only
                        // while the continuation is still active.
                        if (cont.isActive) cont.resumeWith(Result.success(null))
                    }
                    override fun onSuccess(index: Int, size: Long, path: String?) {
                        // A success without a path gives null.
                        if (cont.isActive) cont.resumeWith(Result.success(path?.let { java.io.File(it) }))
                    }
                    override fun onFailure(index: Int, failureMessage: String) {
                        SentryLogcatAdapter.e("VideoCompressHelper", "onFailure: $failureMessage")
                        if (cont.isActive) {
                            // The match is a case-insensitive substring test, so a message such as
                            // "Unsupported Bitrate" leads to the raw copy.
                            val fallback = if (
                                failureMessage.contains("bitrate", ignoreCase = true) ||
                                failureMessage.contains("dolby", ignoreCase = true) ||
                                failureMessage.contains("NAME_NOT_FOUND", ignoreCase = true)
                            ) {
                                // compress 불가 케이스 → 원본 직접 복사로 fallback
                                copyUriToCacheFile(context, uri)
                            } else {
                                // Any other failure message gives null without copying.
                                null
                            }
                            // The fallback copy runs on the callback's thread, before the
                            // suspended caller resumes.
                            cont.resumeWith(Result.success(fallback))
                        }
                    }
                }
            )
            // Cancelling the coroutine also cancels the compressor; after that, the isActive
            // guards ignore any later callback.
            cont.invokeOnCancellation { VideoCompressor.cancel() }
        }

    /**
     * URI로부터 파일 크기 반환 (byte)
     */
    fun getFileSize(context: Context, uri: Uri): Long {
        return try {
            // Reads statSize through a read-only descriptor; a null descriptor or any exception
            // gives 0L, so 0 covers both unknown and empty files.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd -> pfd.statSize } ?: 0L
        } catch (e: Exception) { 0L }
    }
}
