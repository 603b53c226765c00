package com.zalvatec.bloomingtalk.hosts

import android.app.Application
import androidx.core.app.NotificationManagerCompat
import com.zalvatec.bloomingtalk.util.ForeGroundService
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The keep-alive service goes foreground on the channel it posts on (nothing in the app starts it; see
 * README). The call service is started and stopped by the call itself (calls/CallJobsTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostServicesJobTest {
    @Test
    fun keepAliveServiceRunsInForeground() {
        val service = Robolectric.buildService(ForeGroundService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertNotNull(NotificationManagerCompat.from(RuntimeEnvironment.getApplication()).getNotificationChannel("alarm_channel"))
    }
}
