/*
 * Hosts the notice list screen: the Activity gets a Koin-provided NoticeViewModel, renders
 * NoticeScreen from its collected state, and turns each UI callback into a NoticeIntent.
 * Navigation comes back as NoticeEffect values, collected in a coroutine tied to the composition,
 * and an initial LoadNotices intent is sent after setContent.
 */
package com.zalvatec.bloomingtalk.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.zalvatec.bloomingtalk.base.BaseComposeActivity
import com.zalvatec.bloomingtalk.notice.viewmodel.NoticeViewModel
import com.zalvatec.bloomingtalk.theme.AppTheme
import com.zalvatec.bloomingtalk.notice.effect.NoticeEffect
import com.zalvatec.bloomingtalk.notice.intent.NoticeIntent
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 公告中心页面。
 *
 * 页面本体用 Compose 渲染，Activity 只负责创建 ViewModel、
 * 转发用户意图、消费导航副作用。状态与事件全部走 MVI：
 * 用户点击 → `viewModel.handleIntent(...)` → state/effect → UI 更新/跳转。
 */
class NoticeActivity : BaseComposeActivity() {

    /**
     * Resolved lazily by Koin on first access; the viewModel delegate scopes it to this Activity,
     * so it outlives configuration changes.
     */
    private val viewModel: NoticeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Because no initial value is passed, state must be a StateFlow; each emission
                // recomposes NoticeScreen.
                val state by viewModel.state.collectAsState()

                // 副作用只有一种：打开详情页。key=Unit 保证协程只启动一次、收集一辈子。
                LaunchedEffect(Unit) {
                    // Collection is cancelled when the composition leaves, so effects emitted
                    // after the Activity is destroyed are not handled here.
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is NoticeEffect.OpenNotice ->
                                startActivity(NoticeDetailActivity.createIntent(this@NoticeActivity, effect.id))
                        }
                    }
                }

                // onClose finishes directly without a ViewModel round trip, while retry reuses the
                // same LoadNotices intent as the initial load.
                NoticeScreen(
                    state = state,
                    onClose = { finish() },
                    onNoticeClick = { notice -> viewModel.handleIntent(NoticeIntent.OpenNotice(notice.id)) },
                    onRetry = { viewModel.handleIntent(NoticeIntent.LoadNotices) },
                    onLoadMore = { viewModel.handleIntent(NoticeIntent.LoadMore) },
                )
            }
        }

        // 创建页面时主动刷新一次
        viewModel.handleIntent(NoticeIntent.LoadNotices)
    }

    companion object {
        /**
         * Carries no extras, so the list screen needs only a Context to start.
         */
        fun createIntent(context: Context): Intent = Intent(context, NoticeActivity::class.java)
    }
}
