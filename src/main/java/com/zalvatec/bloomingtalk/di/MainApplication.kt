/*
 * Sets up the app process: onCreate warms a font, registers Alipay, runs the startup initializer,
 * syncs TrueTime in the background, starts Koin, and then attaches region, process-lifecycle and
 * activity-lifecycle observers. The Koin-backed properties and the RegionManager lookup only work
 * once startKoin has run, so the order inside onCreate matters. initSentry is separate and returns
 * early once Sentry is enabled; its beforeSend hook passes events through filterSentryEvent.
 * Process lifecycle events keep LocalizedStrings.isForeGround current, publish AppResumed on the
 * event bus, and log out of Tencent IM on destroy.
 */
package com.zalvatec.bloomingtalk.di

import ai.lordevia.blooming.data.eventbus.BusEvent
import ai.lordevia.blooming.data.eventbus.EventBus
import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.zalvatec.bloomingtalk.react.view.MainReactHost
import android.content.Context
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AlipayApi
import com.zalvatec.bloomingtalk.FontResources
import com.zalvatec.bloomingtalk.region.RegionManager
import com.zalvatec.bloomingtalk.region.RegionManager.State as RegionState
import com.zalvatec.bloomingtalk.restriction.ServiceRestrictionGate
import com.zalvatec.bloomingtalk.splash.PushOpenLifecycleCallbacks
import com.zalvatec.bloomingtalk.util.ActivityTracker
import com.zalvatec.bloomingtalk.util.isApiUrlAllowed
import com.zalvatec.bloomingtalk.util.LocalizedStrings
import com.zalvatec.bloomingtalk.util.SlackNotifier
import com.zalvatec.bloomingtalk.util.applyFontScale
import com.instacart.library.truetime.TrueTime
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushManager
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.performance.AppStartMetrics
import io.sentry.android.fragment.FragmentLifecycleIntegration
import io.sentry.exception.SentryHttpClientException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import monitor.ActivityMonitor
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import startup.StartupInitializer

class MainApplication : Application(), LifecycleEventObserver, ReactApplication {
    /**
     * The host is built on the first read of this property, not when the application is
     * constructed.
     */
    override val reactNativeHost: ReactNativeHost by lazy { MainReactHost(this) }
    /**
     * The first read happens inside the IO coroutine in onCreate, so TrueTime.build runs off the
     * main thread there.
     */
    val trueTime: TrueTime by lazy { createTrueTime() }

    /**
     * inject() resolves on the first read, so this and the two Tencent properties below are usable
     * only after startKoin in onCreate.
     */
    val eventBus: EventBus by inject()

    val tencentObject : V2TIMManager by inject()

    private val offlineManager: V2TIMOfflinePushManager by inject()

    private val TAG = "MainApplication"

    /**
     * The gate gets a lambda rather than an activity, so each use reads whatever ActivityTracker
     * holds at that moment.
     */
    private val serviceRestrictionGate = ServiceRestrictionGate { ActivityTracker.getCurrentActivity() }

    private fun createTrueTime(): TrueTime = TrueTime.build()

    override fun attachBaseContext(base: Context) {
        // The font-scaled context is applied before super, so every resource lookup made through
        // this application uses the adjusted scale.
        super.attachBaseContext(base.applyFontScale())
    }

    @Suppress("UnstableApiUsage")
    fun initSentry() {
        // Guards against a second init, so calling this again after Sentry is enabled does
        // nothing.
        if (Sentry.isEnabled()) {
            return
        }
        SentryAndroid.init(this) { options ->
            // Sentry 설정
            options.dsn = if(LocalizedStrings.isArtist == true){
                "YOUR_SENTRY_ARTIST_DSN"
            }else{
                "YOUR_SENTRY_DSN"
            }
            // Runs against this machine's server (the bloomingtalk.server setting) report nowhere:
            // an empty DSN leaves the SDK off.
            if (LocalizedStrings.localServer() != null) options.dsn = ""

            options.tracesSampleRate = 0.1 // 전체 트랜잭션의 10%를 전송
            // Only the dev flag chooses the environment; artist and China builds share the same
            // two environment names.
            options.environment = if (LocalizedStrings.isDev) "development" else "production"
            options.isAttachScreenshot = true // 스크린샷 첨부 활성화
            options.isAttachViewHierarchy = true // 뷰 계층 구조 첨부 활성화

            // 허용할 API URL 설정
            val allowedApiUrls = listOf(
                "https://api.example:52443",
                "https://api-cn.example:3186",
                "http://dev-api.example:3103",
                "https://dev-api-cn.example:3186",
                "http://staging-api.example",
                "https://staging-api-cn.example:3186",
                "http://events.example:2308/api/v1/",
                "http://dev-api.example:2308/api/v1/"
            ).mapNotNull { url ->
                url.toHttpUrlOrNull()?.host
            }.toSet()


            // 메시지 필터 추가
            options.setBeforeSend { event, hint ->
                filterSentryEvent(allowedApiUrls, event, hint)
            }

            options.isAnrEnabled = true // ANR 이벤트 감지 활성화
            options.anrTimeoutIntervalMillis = 5000 // 5초 이상 UI 멈추면 감지
            // Fragment 생명주기 통합
            options.addIntegration(FragmentLifecycleIntegration(this, true, true))

            // Release & Distribution 설정
            options.release = "2.6.2 (60)"
            // dist repeats the build number shown in parentheses in the release string.
            options.dist = "60"

            // Flavor & BuildType 태그 추가
            options.setTag("tenant", "blooming")
            // Comparing with true treats a null isArtist as false, which matches the DSN choice
            // above.
            options.setTag("is_artist", if(LocalizedStrings.isArtist == true) "true" else "false")
            // This is only the value at init; logRegionChange overwrites the is_china tag whenever
            // the region changes later.
            options.setTag("is_china", if(LocalizedStrings.isChina()) "true" else "false")
            options.setTag("flavor", "bloomingFanDirect")
            options.setTag("build_type", "release")
        }
    }

    @Suppress("UnstableApiUsage")
    private fun filterSentryEvent(allowedApiUrls: Set<String>, event: SentryEvent, hint: Hint): SentryEvent? {
        val requestUrl = event.request?.url

        // Slack 알림이 활성화되어 있고, SentryHttpClientException 예외일 때
        if (SlackNotifier.isEnabled() && event.throwable is SentryHttpClientException) {
            // An event with no request URL counts as not allowed, so it is still sent.
            val isAllowed = requestUrl?.let { isApiUrlAllowed(it, allowedApiUrls) } ?: false
            if (isAllowed) {
                return null // 특정 URL 기반으로 Sentry 필터링
            }
        }
        return event // 이외 모든 이벤트는 Sentry에 전송
    }

    private fun observeRegionChanges() {
        // get() resolves RegionManager at once, so this must run after startKoin. Each call adds
        // another listener, and onCreate calls it once.
        get<RegionManager>()
            .addListener { oldState, newState ->
                logRegionChange(oldState, newState)
            }
    }

    private fun logRegionChange(old: RegionState, new: RegionState) {
        val breadcrumb = Breadcrumb().apply {
            category = "region"
            // Reads like "isChina false -> true (SOURCE)", where SOURCE is the new state's source.
            message = "isChina ${old.isChina} -> ${new.isChina} (${new.source})"
            level = SentryLevel.INFO
        }
        Sentry.addBreadcrumb(breadcrumb)
        // Tags set here apply to events sent after the change, replacing the is_china value set in
        // initSentry.
        Sentry.setTag("is_china", new.isChina.toString())
        Sentry.setTag("region_source", new.source.name)
    }

    private fun configureKoin(application: MainApplication, koinApplication: KoinApplication) {
        koinApplication.androidLogger()
        koinApplication.androidContext(application)
        // All thirteen modules are passed in a single modules call.
        koinApplication.modules(
            AppModules.getRetrofitModule(),
            AppModules.getPrefModule(),
            AppModules.getRepositoryModule(),
            AppModules.getUseCaseModule(),
            AppModules.getViewModelModule(),
            AppModules.getBillingModule(),
            AppModules.getEventBusModule(),
            AppModules.getRoomModule(),
            AppModules.getTencentModule(),
            AppModules.getAlarmManagerModule(),
            AppModules.getWechatModule(),
            AppModules.getHolderModule(),
            AppModules.getAudioManagerModule()
        )
    }

    override fun onCreate() {
        // This call and onApplicationPostCreate at the end bracket onCreate, so Sentry's app-start
        // timing covers everything in between.
        AppStartMetrics.onApplicationCreate(this)
        super.onCreate()
        // The returned font is discarded; the call only loads the font before any screen needs it.
        ResourcesCompat.getFont(this, FontResources.pretendard_variable)
        AlipayApi.registerApp(this, "YOUR_ALIPAY_APP_ID")
        StartupInitializer.initialize(this)

        // Any exception is printed and then ignored, so the app keeps going even if trueTime never
        // finished initializing.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                trueTime.initialize()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // startKoin has to come before observeRegionChanges and before any inject-backed property
        // is read.
        startKoin {
            configureKoin(this@MainApplication, this)
        }
        observeRegionChanges()
        // Process-wide events from this observer arrive in onStateChanged.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The tracker is registered before the gate, so its callbacks run first for the same
        // activity event, and the gate's lambda reads it.
        registerActivityLifecycleCallbacks(ActivityTracker)
        if(ActivityMonitor.isEnabled()) {
            // ActivityMonitor receives activity events only when it reports itself enabled.
            registerActivityLifecycleCallbacks(ActivityMonitor)
        }
        registerActivityLifecycleCallbacks(serviceRestrictionGate)
        registerActivityLifecycleCallbacks(PushOpenLifecycleCallbacks())
        // lifecycleScope runs on the main dispatcher and lasts as long as the process, so each
        // restriction reason reaches the gate on the main thread.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            LocalizedStrings.restrictionFlow().collect { reason ->
                serviceRestrictionGate.onRestricted(reason)
            }
        }

        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // ON_START and ON_RESUME both set the flag true; only ON_STOP clears it.
            Lifecycle.Event.ON_START -> LocalizedStrings.isForeGround = true
            Lifecycle.Event.ON_STOP -> LocalizedStrings.isForeGround = false
            Lifecycle.Event.ON_RESUME ->{
                // The publish runs on IO so the main thread is not blocked, and the flag below is
                // set without waiting for the publish.
                CoroutineScope(Dispatchers.IO).launch {
                    eventBus.publish(BusEvent.AppResumed)
                }
                LocalizedStrings.isForeGround = true
            }
            Lifecycle.Event.ON_DESTROY -> {
                //TencentIM 로그아웃
                tencentObject.logout(
                    object : V2TIMCallback {
                        override fun onSuccess() {
                        }

                        override fun onError(p0: Int, p1: String?) {
                        }

                    })
            }

            else -> {}
        }
    }
}
