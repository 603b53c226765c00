package com.zalvatec.bloomingtalk.memory.view

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 只放行布尔标记为 true 的事件的 Flow 装饰器。
 *
 * @param upstream 原始事件流
 */
class MemoryScreenFilterFlow(
    private val upstream: Flow<Pair<Int, Boolean>>
) : Flow<Pair<Int, Boolean>> {
    /**
     * 把通过过滤的事件继续下游收集。
     *
     * @param collector 下游收集器
     */
    override suspend fun collect(collector: FlowCollector<Pair<Int, Boolean>>) {
        // Each collect call starts a new collection of upstream, wrapped so only events marked
        // true reach the collector.
        upstream.collect(MemoryScreenFilterCollector(collector))
    }
}
