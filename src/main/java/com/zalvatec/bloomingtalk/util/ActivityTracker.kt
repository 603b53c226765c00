/*
 * Keeps a weak reference to the activity that most recently resumed, together with a resumed flag.
 * It also runs queued one-shot actions when an activity resumes. All of this is fed by lifecycle
 * callbacks once the object is registered with the Application.
 */
package com.zalvatec.bloomingtalk.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null
    private var isResumed = false
    private val pendingOnResumed = mutableMapOf<String, (Activity) -> Unit>()

    fun getCurrentActivity(): Activity? {
        val a = current?.get()
        // Returns null when the activity has been collected, is paused, or is finishing or
        // destroyed, so callers only get the one currently in the foreground.
        return if (a != null && isResumed && !a.isFinishing && !a.isDestroyed) a else null
    }

    /**
     * 다음 번 onActivityResumed 때 호출
     * 같은 key로 여러 번 등록하면 마지막 것만 실행
     */
    fun runWhenResumed(key: String,action: (Activity) -> Unit) {
        pendingOnResumed[key] = action
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Only clears state when the destroyed activity is the tracked one, so a late callback
        // from an older screen never wipes a newer one.
        if (current?.get() === activity) {
            current = null
            isResumed = false
        }
    }

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
        isResumed = true

        // --- 1회 호출 로직 ---
        val key = pendingOnResumed.keys.firstOrNull()
        // Only one pending action runs per resume: the first key in the map's insertion order.
        // Others stay queued for later resumes.
        if (key != null) {
            pendingOnResumed.remove(key)?.invoke(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (current?.get() === activity) {
            isResumed = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}
}
