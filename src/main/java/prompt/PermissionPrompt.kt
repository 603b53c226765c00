package prompt

import android.app.Activity
import com.zalvatec.bloomingtalk.reminder.ExactAlarmPermissionHelper
import org.koin.java.KoinJavaComponent

/**
 * The permission prompt home shows when it comes to the front: the exact-alarm permission that
 * artist reminders need. ExactAlarmPermissionHelper asks at most once a day and only while the
 * permission is missing.
 */
object PermissionPrompt {
    fun show(activity: Activity) {
        KoinJavaComponent.get<ExactAlarmPermissionHelper>(ExactAlarmPermissionHelper::class.java)
            .maybeRequestExactAlarm(activity)
    }
}
