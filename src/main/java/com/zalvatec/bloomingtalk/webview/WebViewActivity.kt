/*
 * Hosts a Compose WebViewScreen in its own activity. Callers build the launch Intent with
 * createIntent, which packs a title, URL and content type into extras that onCreate reads back. A
 * missing title or URL becomes an empty string, and a missing type falls back to TYPE_HTML. The
 * back action finishes the activity.
 */
package com.zalvatec.bloomingtalk.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.theme.AppTheme

class WebViewActivity : BaseComposeActivity() {
    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_URL = "extra_url"
        private const val EXTRA_TYPE = "extra_type"
        const val TYPE_HTML = "html"
        const val TYPE_PDF = "pdf"

        /**
         * TYPE_HTML and TYPE_PDF are the named choices, but any string is passed through to the
         * screen unchanged.
         */
        fun createIntent(context: Context, title: String, url: String, type: String = TYPE_HTML): Intent =
            Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TYPE, type)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        // Unlike the title and URL, a missing type defaults to TYPE_HTML rather than "".
        val type = intent.getStringExtra(EXTRA_TYPE) ?: TYPE_HTML

        setContent {
            AppTheme {
                WebViewScreen(
                    title = title,
                    url = url,
                    type = type,
                    onBack = { finish() },
                )
            }
        }
    }
}
