package com.zalvatec.bloomingtalk.di

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * WeChat SDK dependency injection module
 * WeChat API 클라이언트 제공
 */
val wechatModule = module {
    /**
     * WeChat API 클라이언트 - 싱글톤 (Lazy)
     */
    single {
        // This is built once on first injection and shared app-wide. The same app ID must go to
        // both createWXAPI and registerApp. Passing true turns on signature checking.
        WXAPIFactory.createWXAPI(androidContext(), "WECHAT_APP_ID_PLACEHOLDER", true).apply {
            // 앱을 WeChat에 등록
            registerApp("WECHAT_APP_ID_PLACEHOLDER")
        }
    }
}
