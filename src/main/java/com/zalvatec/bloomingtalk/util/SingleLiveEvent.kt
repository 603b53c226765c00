package com.zalvatec.bloomingtalk.util

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each value set through [setValue] at most once:
 * the first observer to receive it consumes it.
 */
class SingleLiveEvent<T : Any?>(value: T? = null) : MutableLiveData<T>(value) {

    /**
     * setValue sets this, and the first wrapper that delivers clears it, so each value reaches one
     * observer only.
     */
    private val mPending = AtomicBoolean(false)

    // Map from caller observers to the wrappers registered for them
    private val foreverWrappers = hashMapOf<Observer<in T>, Observer<T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        val wrapped = Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
        foreverWrappers[observer] = wrapped
        super.observe(owner, wrapped)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        if (foreverWrappers.containsKey(observer)) {
            Log.w(TAG, "observeForever called twice with the same observer — ignored.")
            return
        }
        val wrapped = Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
        foreverWrappers[observer] = wrapped
        super.observeForever(wrapped)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapped = foreverWrappers.remove(observer)
        if (wrapped != null) {
            super.removeObserver(wrapped)
        } else {
            foreverWrappers.values.removeAll { it === observer }
            super.removeObserver(observer)
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // This must come before super.setValue, which dispatches to active observers
        // synchronously.
        mPending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun clear() {
        // This goes through setValue, so null is delivered once as a new event.
        value = null
    }

    /** Fires the event with no value: [clear] under the name the view models call. */
    @MainThread
    fun call() = clear()

    companion object {
        private const val TAG = "SingleLiveEvent"
    }
}
