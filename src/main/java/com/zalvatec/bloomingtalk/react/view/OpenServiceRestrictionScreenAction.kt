/*
 * Replaces the current task with ServiceRestrictionActivity, passing the penalty start time as an
 * extra only when it is non-null, then finishes this activity.
 */
package com.zalvatec.bloomingtalk.react.view

import android.content.Intent
import com.zalvatec.bloomingtalk.restriction.view.ServiceRestrictionActivity

internal class OpenServiceRestrictionScreenAction(
    private val activity: MainActivity,
    private val penaltyStartedAt: String?,
) : Function0<Unit> {
    override fun invoke() {
        // ServiceRestrictionActivity 열기
        val intent = Intent(activity, ServiceRestrictionActivity::class.java)
        penaltyStartedAt?.let { startedAt ->
            intent.putExtra("penalty_started_at", startedAt)
        }
        // NEW_TASK together with CLEAR_TASK wipes the existing back stack, so Back cannot return
        // to the previous screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }
}
