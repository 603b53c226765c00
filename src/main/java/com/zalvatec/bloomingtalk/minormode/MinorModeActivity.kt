/*
 * Shows the minor-mode Compose screen edge to edge with the app's font scale, then reports whether
 * the PIN was turned off.
 */
package com.zalvatec.bloomingtalk.minormode

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.withFontScale

class MinorModeActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so the scaled context is in place before any
        // resources load.
        super.attachBaseContext(newBase.withFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContent {
            val context = this@MinorModeActivity

            AppTheme {
                // If the PIN stays active, the result stays at the default RESULT_CANCELED; finish
                // runs either way.
                MinorModeApp(onFinish = { keepPinActive ->
                    if (!keepPinActive) {
                        context.setResult(RESULT_OK) // PIN 解除した場合のみ OK 返す
                    }
                    context.finish()
                })
            }
        }
    }
}
