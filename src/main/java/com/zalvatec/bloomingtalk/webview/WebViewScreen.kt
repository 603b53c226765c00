/*
 * Shows a web page as a full screen: a column with a top bar, whose back button calls onBack and
 * whose title is cut to one line, above a WebView filling the remaining height. The WebView is
 * built once in the AndroidView factory, with JavaScript and DOM storage on and extra zoom
 * settings when type is WebViewActivity.TYPE_PDF, then loads url.
 */
package com.zalvatec.bloomingtalk.webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import com.zalvatec.bloomingtalk.theme.AppTopBar
import com.zalvatec.bloomingtalk.theme.AppTopBarTitleStyle

/** A titled page that shows [url] in a WebView; a PDF page opens zoomable and fitted to the width. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    title: String,
    url: String,
    type: String,
    onBack: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().navigationBarsPadding()) {
        AppTopBar(
            navigation = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) },
            title = { Text(text = title, style = AppTopBarTitleStyle, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        )
        AndroidView(
            modifier = Modifier.fillMaxWidth().weight(1f),
            factory = { context ->
                WebView(context).apply {
                    // A plain WebViewClient keeps followed links inside this WebView rather than
                    // handing them to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    if (type == WebViewActivity.TYPE_PDF) {
                        // Pinch zoom works while the on-screen zoom buttons stay hidden.
                        settings.builtInZoomControls = true
                        settings.displayZoomControls = false
                        // Together these lay the page out at its wide viewport and zoom out until
                        // its full width fits.
                        settings.useWideViewPort = true
                        settings.loadWithOverviewMode = true
                    }
                    loadUrl(url)
                }
            },
        )
    }
}
