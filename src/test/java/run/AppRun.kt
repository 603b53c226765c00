package run

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.zalvatec.bloomingtalk.BuildConfig
import com.zalvatec.bloomingtalk.hosts.BackendCalls
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.BackendServer
import java.io.File
import java.time.Duration

/**
 * The README's start command: does the Android host's part and no more. Robolectric creates the real
 * MainApplication from the manifest; this starts the backend stand-in, points the app at it through the
 * one setting (system property `bloomingtalk.server`), launches the manifest's launcher activity (or
 * -Dactivity=class with -Dextras=key=value,…; -Dsignedin starts with a stored session), lets the app run,
 * starts each activity the app starts, and for each screen it reaches prints the text on screen and writes a PNG to target/screens/.
 * It runs only when asked for (surefire leaves run/ out): see the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppRun {
    @Test
    fun run() {
        // As in AppDriver: frames every 16 ms of idled time, so a screen that keeps animating can't stall the looper.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val backend = BackendServer()
        backend.start()
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        // -Dsignedin: a fan signed up on the stand-in, its session stored where the app keeps it (a signed-in start).
        // In the artist build the seeded artist's session is stored instead, and the fan has written to the artist first.
        if (System.getProperty("signedin") != null) {
            val calls = BackendCalls(backend)
            var token = calls.signIn("+821012345678", name = "Bloomfan")
            val prefs = app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            if (BuildConfig.IS_ARTIST) {
                val channel = calls.data("POST", "api/chats/chatrooms", token, mapOf("artist_id" to 1)).asJsonObject["channel_name"].asString
                calls.data("POST", "api/chats/$channel/send", token, mapOf("text" to "Hello Haneul, I loved your song today!", "content_type" to 0))
                println("== the fan's room: $channel")
                token = calls.signIn("+821000000001", artist = true)
                prefs.putLong("USER_ID", calls.data("GET", "api/users/me", token).asJsonObject["user"].asJsonObject["id"].asLong)
            }
            prefs.putString("USER_TOKEN", token).commit()
        }
        val intent = System.getProperty("activity")?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val outDir = File("target/screens").apply { mkdirs() }
        var controller: ActivityController<Activity>? = launch(intent)
        var shown = 0
        val seconds = (System.getProperty("seconds") ?: "20").toInt()
        var lastText = ""
        repeat(seconds * 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(200)
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) controller = launch(next)
            val activity = controller?.get() ?: return@repeat
            val text = screenText(activity.window.decorView)
            if (text != lastText || next != null) {
                lastText = text
                shown++
                val name = "%02d-%s".format(shown, activity.javaClass.simpleName)
                println("== screen $name ==\n$text")
                screenshot(activity.window.decorView, File(outDir, "$name.png"))
            }
        }
        backend.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<Activity> {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("== start ${cls.name} ${intent.extras?.keySet()?.joinToString() ?: ""}")
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun screenText(root: View): String {
        val out = mutableListOf<String>()
        fun walkNodes(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
            node.children.forEach { walkNodes(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) {
                // As in AppDriver: Robolectric never draws, so the measure pass that composes lazy list rows runs here.
                v.measureAndLayoutForTest()
                walkNodes(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out.joinToString("\n")
    }

    private fun screenshot(view: View, file: File) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
