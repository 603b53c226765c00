package com.zalvatec.bloomingtalk.memory.view

import kotlinx.coroutines.flow.FlowCollector
import memoryui.MemoryAction

/**
 * 将收到的每个事件转换为 LoadMore intent。
 *
 * @param onIntent 上游意图出口
 */
internal class MemoryScreenIntentCollector(
    private val onIntent: (MemoryAction) -> Unit
) : FlowCollector<Pair<Int, Boolean>> {
    /**
     * 接收事件并发出 LoadMore。
     *
     * @param value 收到的整数与布尔标记事件对
     */
    override suspend fun emit(value: Pair<Int, Boolean>) {
        // The pair's values are ignored; every emission reaching here sends one LoadMore, so
        // repeated events cause repeated requests.
        onIntent(MemoryAction.LoadMore)
    }
}
