/*
 * Watches network availability through the system ConnectivityManager and forwards each change to
 * two caller-supplied callbacks. registerNetworkCallback stores one callback in a field, and
 * unregisterNetworkCallback removes that stored callback and clears it, so the two calls are used
 * as a pair.
 */
package com.zalvatec.bloomingtalk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest

class NetworkUtil(val context: Context) {
    private var connectivityManager: ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    fun registerNetworkCallback(onConnected: () -> Unit, onDismissed: () -> Unit) {
        // Nothing is added to the builder, so the request carries only the builder's default
        // capabilities.
        val networkRequest = NetworkRequest.Builder().build()
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                onConnected()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                onDismissed()
            }
        }

        connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
    }

    fun unregisterNetworkCallback() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        // Clearing the field makes a repeated unregister call do nothing.
        networkCallback = null
    }
}
