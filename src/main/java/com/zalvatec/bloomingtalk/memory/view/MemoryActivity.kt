/*
 * Hosts the memory list screen. On creation it starts collecting the view model's one-off effects,
 * dispatches a Load action, then composes MemoryScreen from the collected state and a stored user
 * name. User actions flow back through handleIntent, and an OpenMemoryDetail effect starts
 * MemoryDetailActivity.
 */
package com.zalvatec.bloomingtalk.memory.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import memoryui.MemoryAction as MemoryIntent
import com.zalvatec.bloomingtalk.memory.viewmodel.MemoryViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.util.applyFontScale
import memory.MemoryDetailEvent
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PreferenceStore

/**
 * 记忆展示 Activity：用 ComponentActivity + setContent + AppTheme +
 * MemoryScreen，并消费 ViewModel 通过 bufferedMessages 发过来的导航指令。
 */
class MemoryActivity : ComponentActivity() {

    private val viewModel: MemoryViewModel by viewModel()
    private val prefs: PreferenceStore by inject()

    override fun attachBaseContext(newBase: Context) {
        // Wraps the incoming context before the superclass stores it, so every resource this
        // activity resolves goes through the context that applyFontScale returns.
        super.attachBaseContext(newBase.applyFontScale())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面导航一次性指令（打开详情），由 ViewModel 通过 bufferedMessages 发出。
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts each time
            // it returns to that state, so no detail screen is launched while the activity is
            // stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effect.collect { event ->
                    when (event) { MemoryDetailEvent.OpenMemoryDetail ->
                        startActivity(MemoryDetailActivity.createIntent(this@MemoryActivity))
                    }
                }
            }
        }
        viewModel.handleIntent(MemoryIntent.Load)
        setContent {
            AppTheme {
                val state = viewModel.state.collectAsState().value
                // This is read again on every recomposition, and a missing key becomes an empty
                // string.
                val userName = prefs.getStringOrNull("USER_NAME") ?: ""
                MemoryScreen(
                    state = state,
                    userName = userName,
                    onIntent = viewModel::handleIntent,
                    onBack = { finish() },
                )
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent that callers use to start this screen.
         */
        fun createIntent(context: Context) = Intent(context, MemoryActivity::class.java)
    }
}
