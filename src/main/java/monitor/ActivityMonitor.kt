package monitor

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * Logs each activity lifecycle step with the number of live activities, to follow screen flow in
 * logcat. It is registered only when the tag's log level allows debug output
 * (`adb shell setprop log.tag.ActivityMonitor DEBUG`).
 */
object ActivityMonitor : Application.ActivityLifecycleCallbacks {
    private const val TAG = "ActivityMonitor"
    private var liveActivities = 0

    fun isEnabled(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    private fun log(step: String, activity: Activity) {
        Log.d(TAG, "$step ${activity.javaClass.simpleName}@${Integer.toHexString(System.identityHashCode(activity))} (live: $liveActivities)")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        liveActivities++
        log(if (savedInstanceState == null) "created" else "re-created", activity)
    }

    override fun onActivityStarted(activity: Activity) = log("started", activity)

    override fun onActivityResumed(activity: Activity) = log("resumed", activity)

    override fun onActivityPaused(activity: Activity) = log("paused", activity)

    override fun onActivityStopped(activity: Activity) = log("stopped", activity)

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = log("saved state", activity)

    override fun onActivityDestroyed(activity: Activity) {
        liveActivities--
        log(if (activity.isChangingConfigurations) "destroyed (config change)" else "destroyed", activity)
    }
}
