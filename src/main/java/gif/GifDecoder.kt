/*
 * Decodes GIF data into an animated drawable built on the platform Movie class, running the
 * blocking read in an interruptible coroutine. The nested Factory builds a decoder only when
 * DecodeUtils.isGif accepts the source. decode reads the whole stream into a Movie, picks a bitmap
 * config, and then applies the repeat count, callbacks and animated transformation from the
 * request parameters.
 */
package gif

import android.graphics.Bitmap
import android.graphics.Movie
import coroutines.runInterruptible
import drawable.MovieDrawable
import fetch.SourceResult
import loader.ImageLoader
import request.Options
import request.animatedTransformation
import request.animationEndCallback
import request.animationStartCallback
import request.repeatCount
import stream.buffer
import util.animationCallbackOf
import util.isHardware

class GifDecoder(
    private val source: ImageSource,
    private val options: Options,
    private val animated: Boolean,
) : Decoder {

    override suspend fun decode(): DecodeResult {
        return runInterruptible {
            // When animated, the source is wrapped in FrameDelayRewritingSource before buffering;
            // otherwise it is read as is.
            val bufferedSource = if (animated) buffer(FrameDelayRewritingSource(source.source())) else source.source()
            val movie = bufferedSource.use { Movie.decodeStream(it.inputStream()) }
            // A null Movie or a zero or negative size means decoding failed, so this throws
            // instead of returning an unusable drawable.
            if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                throw IllegalStateException("Failed to decode GIF.")
            }

            // Opaque movies use RGB_565 when allowed. A hardware config is replaced by ARGB_8888.
            // Any other requested config is kept.
            val config = when {
                movie.isOpaque && options.allowRgb565 -> Bitmap.Config.RGB_565
                isHardware(options.config) -> Bitmap.Config.ARGB_8888
                else -> options.config
            }
            val drawable = MovieDrawable(movie, config, options.scale)
            // With no repeat count parameter, -1 is passed.
            drawable.setRepeatCount(options.parameters.repeatCount() ?: -1)

            val onStart = options.parameters.animationStartCallback()
            val onEnd = options.parameters.animationEndCallback()
            if (onStart != null || onEnd != null) {
                drawable.registerAnimationCallback(animationCallbackOf(onStart, onEnd))
            }

            drawable.setAnimatedTransformation(options.parameters.animatedTransformation())

            DecodeResult(drawable, false)
        }
    }

    class Factory(
        private val animated: Boolean = true,
    ) : Decoder.Factory {
        override fun create(
            source: SourceResult,
            options: Options,
            parameters: ImageLoader,
        ): Decoder? {
            if (!DecodeUtils.isGif(source.source.source())) return null
            return GifDecoder(source.source, options, animated)
        }

        /**
         * Every Factory equals every other, whatever its animated flag.
         */
        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = javaClass.hashCode()
    }

    companion object
}
