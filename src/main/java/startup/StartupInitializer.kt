package startup

import android.content.Context
import androidx.emoji2.text.EmojiCompatInitializer
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer

/**
 * Runs the androidx.startup initializers the app relies on, before anything observes the process
 * lifecycle. The libraries declare them for androidx.startup's InitializationProvider in their own
 * manifests; calling them here makes the start independent of manifest merging. AppInitializer runs
 * each one at most once per process.
 */
object StartupInitializer {
    fun initialize(context: Context) {
        val appInitializer = AppInitializer.getInstance(context)
        // ProcessLifecycleOwner dispatches ON_START/ON_RESUME/ON_STOP only once this has run.
        appInitializer.initializeComponent(ProcessLifecycleInitializer::class.java)
        appInitializer.initializeComponent(EmojiCompatInitializer::class.java)
    }
}
