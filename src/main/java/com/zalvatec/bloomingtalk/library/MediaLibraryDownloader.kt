/*
 * Saves library items into the device's shared media collections and returns how many were stored.
 * Audio items are rendered into MP4 videos that combine an artist image with a wave animation,
 * written to a cache file, then copied into the video collection. Other items are streamed from
 * their URL into the image or video collection. On Android Q and later, each entry is inserted as
 * pending under a relative album path and revealed after the copy. On older versions, the album
 * directory is created and an absolute path is stored.
 */
package com.zalvatec.bloomingtalk.library

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.airbnb.lottie.LottieComposition as AnimationComposition
import com.airbnb.lottie.LottieCompositionFactory as AnimationCompositionFactory
import com.zalvatec.bloomingtalk.RawIds
import com.zalvatec.bloomingtalk.media.ArtistVideoRenderer
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.MediaLibraryItemModel
import app.model.MediaType

internal object MediaLibraryDownloader {

    /**
     * Used both as the album folder under each public directory and as the prefix of saved file
     * names.
     */
    private const val ALBUM = "Blooming"

    /**
     * Applied in openUrlStream, in milliseconds.
     */
    private const val CONNECT_TIMEOUT_MS = 15_000

    private const val READ_TIMEOUT_MS = 30_000

    /**
     * Runs on the IO dispatcher because the Glide get(), the synchronous animation load, the
     * network reads and the file copies all block the calling thread.
     */
    suspend fun download(
        context: Context,
        items: List<MediaLibraryItemModel>,
        artistImageUrl: String,
        artistName: String,
    ): Int = withContext(Dispatchers.IO) {
        // The artist bitmap and wave animation are loaded once and shared by every audio item, and
        // only when at least one audio item exists.
        val needsAudioMerge = items.any { it.mediaType == MediaType.AUDIO }
        var artistBitmap = if (needsAudioMerge) loadArtistBitmap(context, artistImageUrl) else null
        var waveAnim = if (needsAudioMerge) loadWaveAnimation(context) else null

        var saved = 0
        for (item in items) {
            val ok = try {
                if (item.mediaType == MediaType.AUDIO)
                    // If either shared resource failed to load, each audio item counts as not
                    // saved without any rendering attempt.
                    artistBitmap != null && waveAnim != null &&
                        saveAudioAsVideo(context, item, artistBitmap, waveAnim, artistName)
                else
                    saveMediaItem(context, item)
            } catch (_: Throwable) {
                false
            }
            if (ok) saved++
        }
        saved
    }

    // ─── Audio → video conversion ─────────────────────────────────────────────

    private fun loadArtistBitmap(context: Context, url: String): Bitmap? = try {
        // submit().get() blocks until Glide delivers a square 960×960 center-cropped bitmap; any
        // load failure yields null.
        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(960, 960)
            .centerCrop()
            .submit()
            .get()
    } catch (_: Throwable) {
        null
    }

    private fun loadWaveAnimation(context: Context): AnimationComposition? =
        AnimationCompositionFactory.fromRawResSync(context, RawIds.audio_wave_animation).value

    private fun saveAudioAsVideo(
        context: Context,
        item: MediaLibraryItemModel,
        artistBitmap: Bitmap,
        waveAnim: AnimationComposition,
        artistName: String,
    ): Boolean {
        // A blank URL fails before any file is created.
        val url = item.url.ifBlank { return false }
        // Keyed by item id, so two items with the same id reuse one temp file.
        val tempFile = File(context.cacheDir, "library_${item.id}.mp4")
        try {
            ArtistVideoRenderer.renderVideo(
                context = context,
                audioUrl = url,
                artistBitmap = artistBitmap,
                composition = waveAnim,
                artistName = artistName,
                outputPath = tempFile.absolutePath,
            )
            return insertIntoMediaStore(
                context = context,
                file = tempFile,
                displayName = "Blooming_${item.id}.mp4",
                mimeType = "video/mp4",
                collectionPath = Environment.DIRECTORY_MOVIES,
            )
        } finally {
            // Runs whether rendering or insertion succeeded or threw; any exception still reaches
            // the catch in download.
            tempFile.delete()
        }
    }

    private fun insertIntoMediaStore(
        context: Context,
        file: File,
        displayName: String,
        mimeType: String,
        collectionPath: String,
    ): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The entry stays hidden until the copy has finished.
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$collectionPath/$ALBUM")
                // IS_PENDING must be cleared again after the copy, at the update below.
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                // Before Q, the DATA column must name a real path, so the album directory is
                // created first.
                val dir = File(
                    Environment.getExternalStoragePublicDirectory(collectionPath),
                    ALBUM,
                ).also { if (!it.exists()) it.mkdirs() }
                put(MediaStore.MediaColumns.DATA, File(dir, displayName).absolutePath)
            }
        }

        val resolver = context.contentResolver
        // A null URI means nothing was inserted, so there is nothing to clean up.
        val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values) ?: return false

        try {
            FileInputStream(file).use { input ->
                val out = resolver.openOutputStream(uri) ?: return false
                out.use { input.copyTo(it) }
            }
            // Clearing IS_PENDING makes the finished entry visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(
                    uri,
                    ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                    null,
                    null,
                )
            }
            return true
        } catch (_: Exception) {
        }

        // An entry whose copy threw is removed; runCatching keeps a failing delete from hiding the
        // false result.
        runCatching { resolver.delete(uri, null, null) }
        return false
    }

    // ─── URL download ─────────────────────────────────────────────────────────

    private fun saveMediaItem(context: Context, item: MediaLibraryItemModel): Boolean {
        val url = item.url.ifBlank { return false }
        val displayName = buildFileName(item)

        // Any type other than video or audio is stored as an image.
        val (collection, dirType) = when (item.mediaType) {
            MediaType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI to Environment.DIRECTORY_MOVIES
            MediaType.AUDIO -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI to Environment.DIRECTORY_MUSIC
            else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI to Environment.DIRECTORY_PICTURES
        }

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeTypeFor(item))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, "$dirType/$ALBUM")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            } else {
                val dir = File(
                    Environment.getExternalStoragePublicDirectory(dirType),
                    ALBUM,
                ).also { if (!it.exists()) it.mkdirs() }
                put(MediaStore.MediaColumns.DATA, File(dir, displayName).absolutePath)
            }
        }

        val resolver = context.contentResolver
        // Same insert-copy-publish sequence as insertIntoMediaStore, but the source is the HTTP
        // stream instead of a local file.
        val uri = resolver.insert(collection, values) ?: return false

        try {
            openUrlStream(url).use { input ->
                val out = resolver.openOutputStream(uri) ?: return false
                out.use { input.copyTo(it) }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(
                    uri,
                    ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                    null,
                    null,
                )
            }
            return true
        } catch (_: Exception) {
        }

        // Deletes the half-written entry after a failed download.
        runCatching { resolver.delete(uri, null, null) }
        return false
    }

    private fun openUrlStream(url: String): InputStream {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = CONNECT_TIMEOUT_MS
            readTimeout = READ_TIMEOUT_MS
        }
        // For error status codes, HttpURLConnection throws here, and saveMediaItem catches it.
        return connection.inputStream
    }

    private fun buildFileName(item: MediaLibraryItemModel): String {
        val raw = item.url.substringAfterLast('.', "")
        val ext = raw.takeIf { it.isNotBlank() && it.length <= 5 } ?: extensionFor(item.mediaType)
        return "${ALBUM}_${item.id}.$ext"
    }

    private fun extensionFor(type: MediaType) = when (type) {
        MediaType.VIDEO -> "mp4"
        MediaType.AUDIO -> "m4a"
        else -> "jpg"
    }

    /**
     * The MIME type depends only on the media type, not on the extension chosen in buildFileName.
     */
    private fun mimeTypeFor(item: MediaLibraryItemModel) = when (item.mediaType) {
        MediaType.VIDEO -> "video/mp4"
        MediaType.AUDIO -> "audio/mp4"
        else -> "image/jpeg"
    }
}
