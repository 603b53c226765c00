package com.zalvatec.bloomingtalk.start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Drives the app under Robolectric as the start command (run/AppRun) does: starts each activity the
 * app starts, idles the main looper while background work (OkHttp, Dispatchers.IO) runs on real
 * threads, and reads and acts on the Compose semantics of every window (activity and dialogs).
 */
class AppDriver(private val app: Application) {
    private var controller: ActivityController<Activity>? = null

    init {
        // Unpaused, Robolectric answers every frame request with an immediate vsync and a clock step, so a screen
        // that keeps animating (a modal sheet opening) never lets the looper go idle. Paused, frames come every
        // 16 ms of idled time.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        resetComposeDispatcher()
    }

    /**
     * Compose's main AndroidUiDispatcher is made once per JVM and keeps the first test's Choreographer and its
     * pending-dispatch flags, while Robolectric makes a new Choreographer and empties the main queue for each test:
     * a later start in the same JVM would never run its effects. It is pointed at this test's Choreographer.
     */
    private fun resetComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(target: Any, name: String) = target.javaClass.getDeclaredField(name).apply { isAccessible = true }
        val choreographer = Choreographer.getInstance()
        field(dispatcher, "choreographer").set(dispatcher, choreographer)
        field(dispatcher.frameClock, "choreographer").set(dispatcher.frameClock, choreographer)
        field(dispatcher, "scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field(dispatcher, "scheduledFrameDispatch").setBoolean(dispatcher, false)
        // What waits in its queues (such as Compose's global snapshot observer) runs on the next dispatch.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    val activity: Activity get() = controller!!.get()

    fun launchLauncher() = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun launch(intent: Intent) {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        controller = Robolectric.buildActivity(cls, intent).setup()
    }

    /** Runs the app until [done] holds; fails after [seconds] with what is on screen. */
    fun await(what: String, seconds: Int = 30, done: () -> Boolean) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.let { launch(it) }
            if (done()) return
            Thread.sleep(100)
        }
        throw AssertionError(
            "timed out waiting for $what; on screen (${controller?.get()?.javaClass?.simpleName}): ${texts()}" +
                " (last toast: ${ShadowToast.getTextOfLatestToast()})",
        )
    }

    fun awaitActivity(simpleName: String) = await(simpleName) { controller?.get()?.javaClass?.simpleName == simpleName }

    fun awaitText(text: String) = await("\"$text\"") { texts().any { text in it } }

    /** Every text on screen (Compose text, editable text in brackets, and TextViews). */
    fun texts(): List<String> = nodes().flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[${it.text}]" })
    } + textViews().map { it.text.toString() }

    /** True when a node shows [text] or is described by it. */
    fun has(text: String): Boolean = nodes().any { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
    }

    /** Clicks the nearest clickable node around the one showing [text] or described by it. */
    fun click(text: String, seconds: Int = 10) {
        // Frames come as the clock is idled, so a control may still be appearing.
        await("\"$text\" on screen", seconds) { has(text) || textViews().any { it.text.toString() == text } }
        val node = nodes().lastOrNull { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } ||
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(text)
        }
        if (node == null) {
            val view = textViews().lastOrNull { it.text.toString() == text } ?: throw AssertionError("no \"$text\" on screen: ${texts()}")
            var clickableView: View? = view
            while (clickableView != null && !clickableView.isClickable) clickableView = clickableView.parent as? View
            (clickableView ?: view).performClick()
            return
        }
        var clickable: SemanticsNode? = node
        while (clickable != null && SemanticsActions.OnClick !in clickable.config) {
            // A label with no click of its own: the control beside it in the same row.
            val siblings = clickable.parent?.children.orEmpty()
            val control = siblings.drop(siblings.indexOfFirst { it.id == clickable!!.id } + 1)
                .firstOrNull { SemanticsActions.OnClick in it.config }
            clickable = control ?: clickable.parent
        }
        val action = clickable?.config?.getOrNull(SemanticsActions.OnClick)?.action
            ?: throw AssertionError("\"$text\" is not clickable")
        action.invoke()
    }

    /** Types into the [index]th text field on screen. */
    fun enterText(index: Int, text: String, seconds: Int = 10) {
        // The topmost window with fields: the windows of the activities below stay in the list.
        fun fields() = rootViews().map { root -> nodes(listOf(root)).filter { SemanticsActions.SetText in it.config } }
            .lastOrNull { it.isNotEmpty() }.orEmpty()
        await("text field #$index", seconds) { fields().size > index }
        val fields = fields()
        fields.getOrNull(index)?.config?.get(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text))
            ?: throw AssertionError("no text field #$index on screen: ${texts()}")
    }

    /** Clicks every node that toggles (checkboxes) and is not on yet. */
    fun checkAll() {
        nodes().filter { SemanticsProperties.ToggleableState in it.config && SemanticsActions.OnClick in it.config }
            .filter { it.config[SemanticsProperties.ToggleableState].name != "On" }
            .forEach { it.config[SemanticsActions.OnClick].action?.invoke() }
    }

    private fun textViews(): List<TextView> {
        val out = mutableListOf<TextView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        rootViews().forEach(::walk)
        return out
    }

    private fun nodes(roots: List<View> = rootViews()): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walkNodes(node: SemanticsNode) {
            out += node
            node.children.forEach(::walkNodes)
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) {
                // Robolectric never draws a window, and Compose measures (and so composes lazy list rows) only
                // when drawn: the pass a frame would run is run here, as Compose's own test rule does.
                v.measureAndLayoutForTest()
                walkNodes(v.semanticsOwner.unmergedRootSemanticsNode)
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots.forEach(::walk)
        return out
    }

    /** The root view of every window (the activity's and any dialog's), through WindowManagerGlobal. */
    @Suppress("UNCHECKED_CAST")
    private fun rootViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        return views.toList()
    }
}
