package com.zalvatec.bloomingtalk.spotify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Connects the user's Spotify app. Started by the app, it asks the Spotify app for a connection
 * (which shows Spotify's own authorization); the Spotify redirect (chatapp://spotify) brings back
 * an access token. Either marks the account connected; a failed connection marks it not connected.
 */
class SpotifyConnectActivity : ComponentActivity() {

    private val viewModel: SpotifyConnectViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = intent?.data?.fragment?.split("&")
            ?.firstOrNull { it.startsWith("access_token=") }?.substringAfter("=")
        if (token != null) {
            viewModel.onAuthorized(token)
            finish()
            return
        }
        SpotifyClient.getInstance(this).connect(
            onConnected = { viewModel.onConnectResult(true); finish() },
            onFailed = { viewModel.onConnectResult(false); finish() },
        )
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, SpotifyConnectActivity::class.java))
    }
}
