package com.zalvatec.bloomingtalk.hosts

import android.app.Application
import android.content.Intent
import com.zalvatec.bloomingtalk.fancall.audio.CallForegroundService
import com.zalvatec.bloomingtalk.util.ForeGroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 73 and 41: the keep-alive service goes foreground; the home screen's teardown stops the call service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HostServicesJobTest {
    @Test
    fun keepAliveServiceRunsInForeground() {
        val service = Robolectric.buildService(ForeGroundService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }

    @Test
    fun callServiceStopsOnHomeTeardown() {
        val app = RuntimeEnvironment.getApplication()
        CallForegroundService.stop(app)
        assertEquals(CallForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
