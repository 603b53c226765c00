/*
 * Listens to Activity creation across the app and reroutes a push-notification open to the splash
 * screen. Only onActivityCreated does work, and every other lifecycle callback is a no-op. It
 * reads the "ext" extra from the push-open Activity and checks its task's base intent through
 * LaunchRouter before starting Splash.
 */
package com.zalvatec.bloomingtalk.splash

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.tencent.qcloud.tim.push.TIMPushOpenActivity

/**
 * Forwards a freshly created push-open Activity that carries an "ext" payload to Splash,
 * when the base intent of its task is a launcher intent.
 */
class PushOpenLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A non-null savedInstanceState means the Activity is being recreated, so skipping it
        // keeps the same push from being forwarded to Splash again.
        if (activity !is TIMPushOpenActivity || savedInstanceState != null) return

        val ext = activity.intent?.getStringExtra("ext")
        if (ext.isNullOrEmpty() || !LaunchRouter.isLauncherIntent(activity.findTaskBaseIntent())) return

        activity.startActivity(LaunchRouter.createSplashIntent(activity, ext))
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    /**
     * Matches this Activity's taskId against the app's own tasks and returns that task's base
     * intent, or null if the service or a matching task is missing.
     */
    private fun Activity.findTaskBaseIntent(): Intent? =
        getSystemService(ActivityManager::class.java)
            ?.appTasks
            ?.firstOrNull { it.taskInfo.taskId == taskId }
            ?.taskInfo
            ?.baseIntent
}
