// Stands in for compose-markdown's ImagesPlugin (com.github.jeziellago:compose-markdown, served only
// by JitPack): loads markdown images with a coil ImageLoader into Markwon's async drawables.
package dev.jeziellago.compose.markdowntext.plugins.image

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.TextView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.AsyncDrawableLoader
import io.noties.markwon.image.AsyncDrawableScheduler
import io.noties.markwon.image.DrawableUtils
import io.noties.markwon.image.ImageSpanFactory
import org.commonmark.node.Image

class ImagesPlugin private constructor(private val loader: AsyncDrawableLoader) : AbstractMarkwonPlugin() {

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(Image::class.java, ImageSpanFactory())
    }

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.asyncDrawableLoader(loader)
    }

    override fun beforeSetText(textView: TextView, markdown: Spanned) {
        AsyncDrawableScheduler.unschedule(textView)
    }

    override fun afterSetText(textView: TextView) {
        AsyncDrawableScheduler.schedule(textView)
    }

    companion object {
        fun create(context: Context, imageLoader: ImageLoader): ImagesPlugin =
            ImagesPlugin(CoilDrawableLoader(context, imageLoader))
    }

    private class CoilDrawableLoader(
        private val context: Context,
        private val imageLoader: ImageLoader,
    ) : AsyncDrawableLoader() {
        private val requests = HashMap<AsyncDrawable, Disposable>(2)

        override fun load(drawable: AsyncDrawable) {
            val request = ImageRequest.Builder(context)
                .data(drawable.destination)
                .target(object : Target {
                    override fun onStart(placeholder: Drawable?) = show(drawable, placeholder)

                    override fun onSuccess(result: Drawable) {
                        requests.remove(drawable)
                        show(drawable, result)
                        (result as? Animatable)?.start()
                    }

                    override fun onError(error: Drawable?) {
                        requests.remove(drawable)
                        show(drawable, error)
                    }
                })
                .build()
            val disposable = imageLoader.enqueue(request)
            if (!disposable.isDisposed && !disposable.job.isCompleted) requests[drawable] = disposable
        }

        override fun cancel(drawable: AsyncDrawable) {
            requests.remove(drawable)?.dispose()
        }

        override fun placeholder(drawable: AsyncDrawable): Drawable? = null

        private fun show(drawable: AsyncDrawable, result: Drawable?) {
            if (result != null && drawable.isAttached) {
                DrawableUtils.applyIntrinsicBoundsIfEmpty(result)
                drawable.result = result
            }
        }
    }
}
