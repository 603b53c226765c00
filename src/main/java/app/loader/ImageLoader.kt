/*
 * Loads an image suspendingly for a request made of a key and size.
 */
package app.loader

import app.request.Key
import app.request.Result
import app.size.Size

interface ImageLoader {
    suspend fun load(request: LoadRequest): Result

    interface LoadRequest {
        val key: Key
        val size: Size
    }
}
