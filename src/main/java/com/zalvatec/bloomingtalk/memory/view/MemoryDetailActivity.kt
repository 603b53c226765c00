/*
 * Shows the memory detail screen in Compose: the activity reads the saved user name from an
 * injected preference store and hands it, with a close callback that finishes the activity, to
 * MemoryDetailScreen inside the app theme.
 */
package com.zalvatec.bloomingtalk.memory.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import org.koin.android.ext.android.inject
import prefs.PreferenceStore

/**
 * 회상 상세 보기 화면.
 */
class MemoryDetailActivity : ComponentActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, MemoryDetailActivity::class.java)
    }

    // Koin으로 주입
    private val prefs: PreferenceStore by inject()

    override fun attachBaseContext(newBase: Context) {
        // The base context is swapped for the one returned by applyFontScale before anything uses
        // it, so that context governs the activity's resources.
        super.attachBaseContext(newBase.applyFontScale())
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                // A missing USER_NAME becomes an empty string through orEmpty, so the screen never
                // receives null.
                MemoryDetailScreen(
                    userName = prefs.getStringOrNull("USER_NAME").orEmpty(),
                    onClose = { finish() }
                )
            }
        }
    }
}
