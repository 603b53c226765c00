package com.zalvatec.bloomingtalk.chat.view

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData를 관찰하여 이벤트를 처리하는 함수 클래스입니다.
 * - LiveData의 값이 변경될 때 지정된 람다 함수를 실행합니다.
 */
internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    /**
     * Equality and hash follow the wrapped function, so two adapters around the same function
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == (other as FunctionAdapter).functionDelegate
    }

    override val functionDelegate = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(t: Any?) {
        function(t)
    }
}
