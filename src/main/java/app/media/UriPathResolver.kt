package app.media

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Returns the path stored in the media `_data` column, or an empty string when it can't be read. */
fun Uri.resolveDataPath(context: Context): String {
    return try {
        context.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // A missing column throws here and the catch below returns an empty string, as
                    // it does for no row or a null cursor.
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
                } else {
                    ""
                }
            } ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/** Java-style entry for callers that pass the uri as an argument. */
object UriPathResolver {
    fun resolveDataPath(uri: Uri, context: Context): String = uri.resolveDataPath(context)
}
