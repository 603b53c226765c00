/*
 * Turns a content Uri into a file path by reading its MediaStore DATA column; no row, a null
 * cursor or any exception gives an empty string.
 */
package ai.lordevia.blooming.data.ext

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

fun Uri.getFilePath(context: Context): String {
    return try {
        context.contentResolver.query(this, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)?.use {
            return if (it.moveToFirst())
                it.getString(it.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
            else ""
        } ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
