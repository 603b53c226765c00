package com.zalvatec.bloomingtalk.memory.view

import kotlinx.coroutines.flow.FlowCollector

/**
 * 只转发布尔标记为 true 的事件。
 *
 * @param downstream 真正消费有效事件的下游收集器
 */
class MemoryScreenFilterCollector(
    private val downstream: FlowCollector<Pair<Int, Boolean>>
) : FlowCollector<Pair<Int, Boolean>> {
    /**
     * 只向下游转发第二项为 true 的事件。
     *
     * @param value 整数与布尔标记事件对
     */
    override suspend fun emit(value: Pair<Int, Boolean>) {
        // Events marked false are dropped; the Int is never checked, so repeated true events all
        // pass.
        if (value.second) {
            downstream.emit(value)
        }
    }
}
