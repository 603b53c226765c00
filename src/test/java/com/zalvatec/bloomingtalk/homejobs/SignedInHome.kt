package com.zalvatec.bloomingtalk.homejobs

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonElement
import com.zalvatec.bloomingtalk.dmlist.viewmodel.DmListViewModel
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import com.zalvatec.bloomingtalk.hosts.stopStart
import com.zalvatec.bloomingtalk.start.AppDriver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.time.Duration

/**
 * A signed-in start: a fan signed up on the backend stand-in over its HTTP API, the session stored
 * where the app keeps it, and the app launched from the launcher onto the home screen. [api] reads
 * and changes the stand-in as that user, so tests check what the app's calls left there.
 */
class SignedInHome(val phone: String = "+821077770000", val name: String = "Bloomfan") {
    val backend = BackendServer().apply { start() }
    private val calls = BackendCalls(backend)
    val app: Application = RuntimeEnvironment.getApplication()
    val driver = AppDriver(app)
    var token: String? = null
        private set

    init {
        try {
            System.setProperty("bloomingtalk.server", backend.baseUrl())
            token = calls.signIn(phone, name = name)
            prefs().edit().putString("USER_TOKEN", token).commit()
            driver.launchLauncher()
            // The first start in a test JVM loads most of the app; it gets longer than a screen change.
            driver.await("HomeActivity", 90) { driver.activity.javaClass.simpleName == "HomeActivity" }
        } catch (e: Throwable) {
            stop()
            throw e
        }
    }

    fun prefs() = app.getSharedPreferences("pref", Context.MODE_PRIVATE)

    /** Opens one of the app's screens the way its callers do, by class name and extras. */
    fun open(activity: String, vararg extras: Pair<String, Any>) {
        val intent = Intent().setClassName(app, "com.zalvatec.bloomingtalk.$activity")
        extras.forEach { (k, v) -> if (v is Long) intent.putExtra(k, v) else intent.putExtra(k, v.toString()) }
        driver.launch(intent)
    }

    /** Shows one home tab ("Dm" or "Me") the way the home screen hosts it. */
    fun openTab(tab: String) = driver.launch(Intent(app, HomeTabHost::class.java).putExtra("tab", tab))

    /** The DM tab's view model (the tab on screen holds it). */
    fun dmList(): DmListViewModel =
        ViewModelProvider(driver.activity as ComponentActivity, object : ViewModelProvider.Factory {})[DmListViewModel::class.java]

    /**
     * Runs the app until it starts [activity] (by class name) and returns that intent without opening
     * it: for screens of other parts that are not in the build yet.
     */
    fun awaitStart(activity: String): Intent {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.let { if (it.component?.className?.endsWith(".$activity") == true) return it }
            Thread.sleep(100)
        }
        throw AssertionError("$activity was not started; on screen: ${driver.texts()}")
    }

    /** Clicks [text] as soon as it is on screen and clickable. */
    fun tap(text: String) = driver.await("\"$text\" to click", 5) { runCatching { driver.click(text, 1) }.isSuccess }

    /** Types [text] into the first text field as soon as there is one. */
    fun type(text: String) = driver.await("a text field", 5) { runCatching { driver.enterText(0, text, 1) }.isSuccess }

    fun post(path: String, vararg body: Pair<String, Any?>): JsonElement = api("POST", path, body.toMap())

    /** Calls the stand-in as the signed-in user (before sign-up, without a token) and returns `data`. */
    fun api(method: String, path: String, body: Map<String, Any?>? = null): JsonElement = calls.data(method, path, token, body)

    fun stop() = stopStart(backend)
}
