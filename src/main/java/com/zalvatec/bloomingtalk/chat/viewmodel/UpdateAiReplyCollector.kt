package com.zalvatec.bloomingtalk.chat.viewmodel

import ai.lordevia.blooming.domain.base.ApiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Single shared instance. Every emitted state is discarded, so callers get no result.
 */
internal object UpdateAiReplyCollector : FlowCollector<ApiState<Boolean>> {
    override suspend fun emit(value: ApiState<Boolean>) {
        // 업데이트 성공 실패여부로 동작을 따로하지 않는다.
    }
}
