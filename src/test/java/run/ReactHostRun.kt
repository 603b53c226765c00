package run

import ai.lordevia.blooming.data.preference.Pref
import ai.lordevia.blooming.data.repository.EventRepositoryImpl
import ai.lordevia.blooming.data.retrofit.EventAPI
import ai.lordevia.blooming.domain.usecase.LogEventUseCase
import android.app.Activity
import android.app.Application
import android.os.Looper
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.zalvatec.bloomingtalk.MyAppPackage
import com.zalvatec.bloomingtalk.chat.ChatModule
import com.zalvatec.bloomingtalk.di.LocalModule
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
import com.facebook.react.bridge.JavaOnlyMap
import com.zalvatec.bloomingtalk.homejobs.SignedInHome
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import prefs.PreferenceStore
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
    // The modules MainReactHost's MyAppPackage gives React Native.
    val modules: List<NativeModule> by lazy { MyAppPackage().createNativeModules(context) }

    init { context.onHostResume(activity) }

    inline fun <reified T : NativeModule> module(): T = modules.filterIsInstance<T>().single()

    /**
     * Runs a @ReactMethod that answers through a promise and returns what it resolved (or the
     * rejection), waiting up to 10 s for methods that answer from a background call.
     */
    fun promised(call: (Promise) -> Unit): Any? {
        var answer: Any? = null
        var answered = false
        call(PromiseImpl({ answer = it.firstOrNull(); answered = true }, { answer = "rejected ${it.toList()}"; answered = true }))
        repeat(100) {
            if (answered) return answer
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        return answer
    }

    companion object {
        /** A host around MainActivity, attached but not created: creating it would start RN's native runtime. */
        fun onMainActivity() = ReactHost(Robolectric.buildActivity(MainActivity::class.java).get())
    }
}

/**
 * The example: a signed-in fan on the backend stand-in, and every @ReactMethod of the package's
 * modules called the way JS calls them, with what each answers printed.
 */
@RunWith(RobolectricTestRunner::class)
class ReactHostRun {
    @Test
    fun run() {
        val home = SignedInHome()
        val host = ReactHost.onMainActivity()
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
        host.module<ProximityModule>().startProximitySensor()
        host.module<ProximityModule>().stopProximitySensor()
        println("bluetooth: " + host.promised(audio::isBluetoothAudioConnected) + ", set output 0: " + host.promised { audio.setAudioOutput("0", it) })
        host.module<EventLogModule>().sendArtistEvent("artist_open", "profile", 1)
        println("getUrlCheckChina(true): " + host.promised { api.getUrlCheckChina(true, it) })
        val local = host.module<LocalModule>()
        local.saveString("Bloomfan", "USER_NAME")
        println("LocalModule getString(USER_NAME): " + host.promised { local.getString("USER_NAME", it) } + ", getIsChina: " + host.promised(local::getIsChina))
        runChatModule(home, host)
        println("JS events: " + host.jsEvents)
        home.stop()
    }

    private fun runChatModule(home: SignedInHome, host: ReactHost) {
        val chat = host.module<ChatModule>()
        val channel = home.post("api/chats/chatrooms", "artist_id" to 1).asJsonObject["channel_name"].asString
        println("getReminders($channel): " + host.promised { chat.getReminders(channel, it) })
        println("getPlaylist(601): " + host.promised { chat.getPlaylist(601, it) })
        println("getPrice: " + host.promised { chat.getPrice("membership.1", it) })
        println("getPriceItem: " + host.promised { chat.getPriceItem("membership.1", "monthly", it) })
        println("getBasicProduct: " + host.promised { chat.getBasicProduct("membership.1", it) })
        println("getProductInfo: " + host.promised(chat::getProductInfo))
        chat.subscribePlan("membership.1", PromiseImpl({ println("subscribePlan: ${it.toList()}") }, { println("subscribePlan rejected: ${it.toList()}") }))
        chat.subscribePlanAlipay("membership.1", PromiseImpl({ println("subscribePlanAlipay: ${it.toList()}") }, { println("subscribePlanAlipay rejected: ${it.toList()}") }))
        chat.subscribePlanWechat("membership.1", PromiseImpl({ println("subscribePlanWechat: ${it.toList()}") }, { println("subscribePlanWechat rejected: ${it.toList()}") }))
        chat.checkSubscribe("token-1", true) { println("checkSubscribe: called back") }
        chat.subscribe("membership.1", "subscription", "google", 4.99, "USD", 1.0, "Haneul", "")
        chat.getIsEnableSubscribe { println("getIsEnableSubscribe: ${it.toList()}") }
        chat.subscribeNotiChannel { println("subscribeNotiChannel: ${it.toList()}") }
        chat.updateChatInfo()
        chat.updateReminder("1", channel, "[]")
        chat.openChatAliasActivity(JavaOnlyMap.of("artistId", 1, "artistName", "Haneul", "userName", "Bloomfan", "heartLevel", 3))
        chat.openReminderActivity(JavaOnlyMap.of("channelName", channel))
        chat.connectSpotify()
        chat.dismissKeyboard()
        // The playlist sheet and the chat screen are fragments: their calls need the created host.
        println("playMusic: " + runCatching { chat.playMusic("601", "{}", "{}", "Haneul", false, false) })
        println("closeChatFragment: " + runCatching { chat.closeChatFragment() })
        // Without Play Billing the charge fails: ChargeFailureCallback toasts the purchase_alert_3
        // text, which has no translation file here, and Robolectric's Toast rejects a null text.
        chat.charge("conversations.100", "1", "message", "google", 1.0, "Haneul", "")
        println("charge: " + runCatching { repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) } })
        shadowOf(Looper.getMainLooper()).idle()
        generateSequence { shadowOf(host.activity).nextStartedActivity }.forEach { println("started: ${it.component?.className}") }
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
