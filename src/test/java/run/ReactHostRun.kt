package run

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.domain.usecase.LogEventUseCase
import android.app.Activity
import android.app.Application
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.zalvatec.bloomingtalk.di.APIUrlModule
import com.zalvatec.bloomingtalk.di.AudioModule
import com.zalvatec.bloomingtalk.di.ProximityModule
import com.zalvatec.bloomingtalk.event.EventLogModule
import com.zalvatec.bloomingtalk.react.call.CallModule
import com.zalvatec.bloomingtalk.react.view.MainActivity
import com.zalvatec.bloomingtalk.util.Common
import api.EventApi
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Does the part of the React Native host that needs RN's native runtime, which the JVM cannot
 * load: a React context whose JS side records the device events it is sent, the current activity,
 * and promises that keep what a module answers. The modules, MainActivity and the app code they
 * call run for real; Arguments.createMap() reaches the stand-in in stubs/react-native.
 */
class ReactHost(val activity: Activity) {
    val jsEvents = mutableListOf<Pair<String, Any?>>()
    val context: ReactApplicationContext = object : BridgeReactContext(activity.application) {
        override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
            jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
                if (method.name == "emit") jsEvents += args[0] as String to args[1]
                null
            })
    }
    // MyAppPackage().createNativeModules(context) takes this place once ChatModule and LocalModule build.
    val modules: List<NativeModule> by lazy {
        Common.reactContext = context
        listOf(APIUrlModule(context), EventLogModule(context), ProximityModule(context), AudioModule(context), CallModule(context))
    }

    init { context.onHostResume(activity) }

    inline fun <reified T : NativeModule> module(): T = modules.filterIsInstance<T>().single()

    /** Runs a @ReactMethod that answers through a promise and returns what it resolved (or the rejection). */
    fun promised(call: (Promise) -> Unit): Any? {
        var answer: Any? = null
        call(PromiseImpl({ answer = it.firstOrNull() }, { answer = "rejected ${it.toList()}" }))
        return answer
    }

    companion object {
        /** A host around MainActivity, attached but not created: creating it would start RN's native runtime. */
        fun onMainActivity() = ReactHost(Robolectric.buildActivity(MainActivity::class.java).get())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReactHostRun {
    @After fun tearDown() = stopKoin()

    @Test
    fun run() {
        val host = ReactHostTestSetup.start()
        val api = host.module<APIUrlModule>()
        println("getUrl: " + host.promised(api::getUrl))
        println("getTenant: " + host.promised(api::getTenant) + ", getIsArtist: " + host.promised(api::getIsArtist))
        host.module<EventLogModule>().sendEvent("tab_open", "chat_tab")
        println("current tab: " + Common.currentTab)
        val audio = host.module<AudioModule>()
        audio.setSpeakerMode(true)
        println("audio devices: " + host.promised(audio::getAudioDevices))
        val call = host.module<CallModule>()
        call.enterCall { println("enterCall: " + it.toList()) }
        call.startCall("channel-1", 7.0, "ko")
        call.stopCall()
        println("JS events: " + host.jsEvents)
        ReactHostTestSetup.stop()
    }
}

/** The app's services the modules reach through Koin, pointed at the backend stand-in. */
object ReactHostTestSetup {
    private var server: BackendServer? = null

    fun start(): ReactHost {
        val backend = BackendServer().also { it.start(); server = it }
        System.setProperty("bloomingtalk.server", backend.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        startKoin {
            modules(module {
                single { Pref(app) }
                single<EventApi> {
                    val eventApi = Retrofit.Builder().baseUrl(backend.baseUrl() + "/")
                        .addConverterFactory(GsonConverterFactory.create()).build().create(EventAPI::class.java)
                    EventRepositoryImpl(eventApi, PreferenceStore(app)) { backend.baseUrl() + "/api/persona-platform/v1/events" }
                }
                single { LogEventUseCase(get()) }
            })
        }
        return ReactHost.onMainActivity()
    }

    fun stop() {
        server?.stop()
        server = null
    }
}
