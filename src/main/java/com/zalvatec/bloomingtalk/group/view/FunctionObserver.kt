/*
 * Wraps a Kotlin lambda as a LiveData Observer and bases equality and hashing on that lambda, so
 * two wrappers around the same function compare equal.
 */
package com.zalvatec.bloomingtalk.group.view

import androidx.lifecycle.Observer

internal class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>,
    kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Equal only to another Observer that also exposes a function delegate, and then only when
        // both delegates are equal.
        return if (other is androidx.lifecycle.Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
