// Stands in for LightCompressor's VideoCompressor (com.abedelazizshe.lightcompressorlibrary), which is served
// by no registry here. Without its native media codecs nothing is re-encoded: "compression" is a copy of each
// source video (content or file Uri, read through the ContentResolver) to the output file in the app's files
// dir (external files dir when isExternal), made on a background thread. Like the library, onStart, onSuccess,
// onFailure and onCancelled arrive on the main thread and onProgress on the worker.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VideoCompressor : CoroutineScope by MainScope() {

    @Volatile
    private var cancelled = false

    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean = false,
        storageConfiguration: StorageConfiguration,
        configureWith: Configuration,
        listener: CompressionListener,
    ) {
        cancelled = false
        launch {
            uris.forEachIndexed { index, uri ->
                listener.onStart(index)
                val dir = if (storageConfiguration.isExternal) context.getExternalFilesDir(null) ?: context.filesDir else context.filesDir
                val name = if (uris.size > 1) "${index}_${storageConfiguration.fileName}" else storageConfiguration.fileName
                val out = File(dir, name)
                val result = withContext(Dispatchers.IO) { runCatching { copy(context, uri, out, index, listener) } }
                when {
                    cancelled -> {
                        out.delete()
                        listener.onCancelled(index)
                        return@launch
                    }
                    result.isSuccess -> listener.onSuccess(index, out.length(), out.path)
                    else -> {
                        out.delete()
                        listener.onFailure(index, result.exceptionOrNull().toString())
                    }
                }
            }
        }
    }

    fun cancel() {
        cancelled = true
    }

    private fun copy(context: Context, uri: Uri, out: File, index: Int, listener: CompressionListener) {
        val total = runCatching { context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull() ?: -1L
        val input = context.contentResolver.openInputStream(uri) ?: throw java.io.FileNotFoundException("cannot open $uri")
        input.use { src ->
            out.outputStream().use { dst ->
                val buffer = ByteArray(64 * 1024)
                var done = 0L
                while (!cancelled) {
                    val n = src.read(buffer)
                    if (n < 0) break
                    dst.write(buffer, 0, n)
                    done += n
                    if (total > 0) listener.onProgress(index, done * 100f / total)
                }
            }
        }
    }
}
