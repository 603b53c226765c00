package com.zalvatec.bloomingtalk.restriction

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zalvatec.bloomingtalk.app.model.ServiceRestriction
import com.zalvatec.bloomingtalk.restriction.view.ServiceRestrictionActivity

/**
 * Sends the user to the service-restriction screen when the server reports a restriction (a 451
 * answer, see ServiceRestrictionInterceptor). The screen opens from the current activity; when no
 * activity is resumed, the restriction waits and opens on the next resume. A null restriction
 * drops one that is still waiting.
 */
class ServiceRestrictionGate(
    private val currentActivity: () -> Activity?,
) : Application.ActivityLifecycleCallbacks {
    private var pending: ServiceRestriction? = null

    fun onRestricted(reason: ServiceRestriction?) {
        pending = reason
        val activity = currentActivity() ?: return
        if (reason != null) open(activity, reason)
    }

    private fun open(activity: Activity, restriction: ServiceRestriction) {
        pending = null
        // The screen clears its task, so it is never stacked on itself.
        if (activity is ServiceRestrictionActivity) return
        activity.startActivity(ServiceRestrictionActivity.createIntent(activity, restriction.penaltyStartedAt))
    }

    override fun onActivityResumed(activity: Activity) {
        pending?.let { open(activity, it) }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
