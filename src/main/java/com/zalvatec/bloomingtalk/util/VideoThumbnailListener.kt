package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener
import java.io.File

/**
 * Gives PictureSelector a thumbnail for each picked video: the first frame, saved as a JPEG in
 * [targetDir], reported to the picker and to [onThumbnail]. A video whose frame cannot be read is
 * reported with a null thumbnail.
 */
class VideoThumbnailListener(
    private val targetDir: String,
    private val onThumbnail: (String) -> Unit,
) : OnVideoThumbnailEventListener {
    override fun onVideoThumbnail(context: Context, videoPath: String, call: OnKeyValueResultCallbackListener?) {
        val thumbnail = runCatching {
            val retriever = MediaMetadataRetriever()
            try {
                if (videoPath.startsWith("content://")) retriever.setDataSource(context, Uri.parse(videoPath))
                else retriever.setDataSource(videoPath)
                val frame = retriever.getFrameAtTime(0) ?: return@runCatching null
                val file = File(targetDir, "thumbnail_${System.currentTimeMillis()}.jpg")
                file.outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
                file.absolutePath
            } finally {
                retriever.release()
            }
        }.getOrNull()
        thumbnail?.let(onThumbnail)
        call?.onCallback(videoPath, thumbnail)
    }
}
